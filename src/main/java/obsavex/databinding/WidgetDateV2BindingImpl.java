/*
 * Binds a DateV2VM to a date widget: the root's visibility follows data.hidden, the title follows
 * data.title, the date field shows data.dateChosen, the date field and trailing icon are enabled
 * by data.editable, and the info icon shows only when the component data has an info action.
 * setData, invalidateAll and the onChange handlers set bits in mDirtyFlags; executeBindings then
 * takes and clears those bits under the lock and refreshes only the views whose masks match.
 * Clicks and text edits come back through numbered callback objects to the two _internalCallback
 * methods, which forward to the view model.
 */
package obsavex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import obsavex.BR;
import obsavex.R;

public class WidgetDateV2BindingImpl extends WidgetDateV2Binding implements obsavex.generated.callback.OnClickListener.Listener, obsavex.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views are found by id rather than by binding tag; each value is the view's slot in
        // the bindings array, after the bound views in slots 0 to 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 5);
        sViewsWithIds.put(R.id.rl_input_parent, 6);
        sViewsWithIds.put(R.id.date_input_parent, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Trailing icon in slot 4, enabled by data.editable and wired to callback 3, which calls
     * onClick.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    /**
     * Each callback keeps the source id passed to its constructor, and that id selects the case in
     * the matching _internalCallback method: 1 info-icon click, 2 date-text change, 3
     * trailing-icon click.
     */
    private final android.view.View.OnClickListener mCallback6;
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback7;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * An array of 8 covers slots 0 to 7: five bound views plus the three id-only views from
     * sViewsWithIds.
     */
    public WidgetDateV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WidgetDateV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed fields, one for each onFieldChange case from 0 to 3.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (com.valdano.base.ui.view.dateEditText.DateEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.dateEditText.setTag(null);
        this.ivInfo.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new obsavex.generated.callback.OnClickListener(this, 3);
        mCallback6 = new obsavex.generated.callback.OnClickListener(this, 1);
        mCallback7 = new obsavex.generated.callback.AfterTextChanged(this, 2);
        // This runs last, so the first bind finds every view and listener field already set; it
        // replaces the all-ones start value with 0x20.
        invalidateAll();
    }

    /**
     * Assigning 0x20 instead of OR-ing is enough, because every refresh mask in executeBindings
     * (0x20, 0x30, 0x31, 0x32, 0x34, 0x38) contains it. One full pass therefore redoes every view
     * and reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any bit from setData, invalidateAll or a field change has not yet been taken by
     * executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.data is accepted; any other id returns false and leaves the binding unchanged.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((obsavex.viewmodel.DateV2VM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is in every value mask but not in the listener-only 0x20 block. New data therefore
     * rereads all four observed fields and the info action without reattaching listeners.
     */
    @Override
    public void setData(@Nullable obsavex.viewmodel.DateV2VM Data) {
        mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0 title, 1
     * hidden, 2 editable, 3 dateChosen. Any other slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeDataEditable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeDataDateChosen((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each onChange handler sets its own bit (title 0x1, hidden 0x2, editable 0x4, dateChosen
     * 0x8), but only for BR._all; any other field id returns false and marks nothing.
     */
    private boolean onChangeDataTitle(androidx.lifecycle.LiveData<java.lang.String> DataTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHidden(androidx.lifecycle.LiveData<java.lang.Boolean> DataHidden, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataEditable(androidx.lifecycle.LiveData<java.lang.Boolean> DataEditable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataDateChosen(androidx.lifecycle.MutableLiveData<java.lang.String> DataDateChosen, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit map: 0x1 title, 0x2 hidden, 0x4 editable, 0x8 dateChosen, 0x10 new data, 0x20 full
     * refresh. For example, a change to data.hidden alone leaves 0x2, which matches only the 0x32
     * masks, so just the root visibility is recomputed and set.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTitleGetValue = null;
        int dataHiddenViewGONEViewVISIBLE = 0;
        int dataInfoActionNullViewVISIBLEViewGONE = 0;
        boolean dataEditableGetValue = false;
        java.lang.String dataDateChosenGetValue = null;
        // mData is read once, so the whole pass works on one view model even if setData runs in
        // the meantime.
        obsavex.viewmodel.DateV2VM data = mData;

        // 0x3f is the union of bits 0x1 through 0x20. Each inner mask pairs one field bit with
        // 0x10 and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> dataTitle = null;

                        if (data != null) {
                            // read data.title
                            dataTitle = data.getTitle();
                        }
                        // Registering again on new data or a full refresh keeps slot 0 observing
                        // the title LiveData of the current view model, so later title changes
                        // come back through onFieldChange case 0.
                        updateLiveDataRegistration(0, dataTitle);

                        if (dataTitle != null) {
                            // read data.title.getValue()
                            dataTitleGetValue = dataTitle.getValue();
                        }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> dataHidden = null;

                        if (data != null) {
                            // read data.hidden
                            dataHidden = data.getHidden();
                        }
                        // After slot 1 is registered, safeUnbox turns a missing LiveData or a null
                        // value into false, which keeps the root VISIBLE; only true gives GONE.
                        updateLiveDataRegistration(1, dataHidden);

                        // read data.hidden.getValue()
                        boolean dataHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(dataHidden != null ? dataHidden.getValue() : null);
                if((dirtyFlags & 0x32L) != 0) {
                    if(dataHiddenGetValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                        // read data.hidden.getValue() ? View.GONE : View.VISIBLE
                        dataHiddenViewGONEViewVISIBLE = ((dataHiddenGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x34L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> dataEditable = null;

                        if (data != null) {
                            // read data.editable
                            dataEditable = data.getEditable();
                        }
                        // The same unboxing applies here: a missing LiveData or a null value gives
                        // false, which disables both the date field and the trailing icon.
                        updateLiveDataRegistration(2, dataEditable);

                        // read data.editable.getValue()
                        dataEditableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(dataEditable != null ? dataEditable.getValue() : null);
            }
            // The info action is not observed. It is reread only on new data (0x10) or a full
            // refresh (0x20), so a later change to it leaves the ivInfo visibility as it was.
            if ((dirtyFlags & 0x30L) != 0) {
                com.valdano.base.section.model.DateV2ComponentData dataDateV2ComponentData = null;

                        if (data != null) {
                            // read data.dateV2ComponentData
                            dataDateV2ComponentData = data.getDateV2ComponentData();
                        }


                        // read data.dateV2ComponentData.infoAction != null
                        boolean dataInfoActionNotNull = (dataDateV2ComponentData != null ? dataDateV2ComponentData.getInfoAction() : null) != (null);
                if((dirtyFlags & 0x30L) != 0) {
                    if(dataInfoActionNotNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                        // read data.dateV2ComponentData.infoAction != null ? View.VISIBLE : View.GONE
                        dataInfoActionNullViewVISIBLEViewGONE = ((dataInfoActionNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // dateChosen is watched in slot 3; when data or its LiveData is missing, the text
            // value stays null.
            if ((dirtyFlags & 0x38L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> dataDateChosen = null;

                        if (data != null) {
                            // read data.dateChosen
                            dataDateChosen = data.getDateChosen();
                        }
                        updateLiveDataRegistration(3, dataDateChosen);

                        if (dataDateChosen != null) {
                            // read data.dateChosen.getValue()
                            dataDateChosenGetValue = dataDateChosen.getValue();
                        }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x34L) != 0) {

            // The date field and the trailing icon share one enabled state.
            this.dateEditText.setEnabled(dataEditableGetValue);
            this.mboundView4.setEnabled(dataEditableGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // On the first pass this text is set before the watcher below is attached, so that
            // first text does not reach checkValidity.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateEditText, dataDateChosenGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Listeners are attached only on a full refresh, because the callback objects are
            // final and never change; setData alone does not reach this block.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dateEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)mCallback7, (androidx.databinding.InverseBindingListener)null);
            this.ivInfo.setOnClickListener(mCallback6);
            this.mboundView4.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // ivInfo is VISIBLE only when the component data and its info action are both
            // non-null.
            this.ivInfo.setVisibility(dataInfoActionNullViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.mboundView0.setVisibility(dataHiddenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // setTextWithVisibility gets a null title when data, its title LiveData or the
            // LiveData's value is missing.
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvTitle, dataTitleGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Case 1 is the info icon and case 3 the trailing icon. mData is copied to a local so a
        // concurrent setData cannot null it between the check and the call; a click with no data
        // does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                obsavex.viewmodel.DateV2VM data = mData;
                if (data != null) {
                    data.onInfoClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                obsavex.viewmodel.DateVM data = mData;
                // The assignment above needs DateV2VM to be a DateVM, so here the same view model
                // is used through that type.
                if (data != null) {
                    data.onClick();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // data
        obsavex.viewmodel.DateV2VM data = mData;

        // Every text change on the date field, whatever its sourceId, asks the view model to
        // recheck validity; with no data set, the edit is ignored.
        if (data != null) {



            data.checkValidity();
        }
    }
}
