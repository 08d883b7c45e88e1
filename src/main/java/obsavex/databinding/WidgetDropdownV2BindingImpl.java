/*
 * Binds a DropDownV2VM to the dropdown widget: the root's visibility follows data.hidden, the
 * title follows data.title, the anchor field shows data.selectedItemDisplayName, and the info icon
 * shows only when the component data has an info action. Title and hidden are observed as LiveData
 * and the display name as an ObservableField. Their changes, setData and invalidateAll set bits in
 * mDirtyFlags, and executeBindings takes those bits under the lock and refreshes just the matching
 * views. Anchor clicks, anchor text edits and info-icon clicks come back through numbered
 * callbacks that forward to the view model.
 */
package obsavex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import obsavex.BR;
import obsavex.R;

public class WidgetDropdownV2BindingImpl extends WidgetDropdownV2Binding implements obsavex.generated.callback.AfterTextChanged.Listener, obsavex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views are found by id, in slots 4 and 5, after the bound views in slots 0 to 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 4);
        sViewsWithIds.put(R.id.input_parent, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged mCallback2;
    /**
     * Source ids: 1 is an info-icon click, 2 an anchor text change, 3 an anchor click. Each id
     * selects a case in the matching _internalCallback method.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Six slots hold the four bound views plus the two id-only views.
     */
    public WidgetDropdownV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WidgetDropdownV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed fields, matching onFieldChange cases 0 to 2.
        super(bindingComponent, root, 3
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.anchor.setTag(null);
        this.ivInfo.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new obsavex.generated.callback.AfterTextChanged(this, 2);
        mCallback3 = new obsavex.generated.callback.OnClickListener(this, 3);
        mCallback1 = new obsavex.generated.callback.OnClickListener(this, 1);
        // This is called last, so the first bind finds every field set; it replaces the all-ones
        // start value with 0x10.
        invalidateAll();
    }

    /**
     * 0x10 is in every refresh mask in executeBindings (0x10, 0x18, 0x19, 0x1a, 0x1c), so this
     * single bit redoes every view and reattaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * True while bits from setData, invalidateAll or a field change are still waiting for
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
     * Any id other than BR.data returns false and changes nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((obsavex.viewmodel.DropDownV2VM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is in every value mask but not in the listener-only 0x10 block, so new data rereads
     * all fields without reattaching listeners.
     */
    @Override
    public void setData(@Nullable obsavex.viewmodel.DropDownV2VM Data) {
        mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * The slots follow the registration calls in executeBindings: 0 title, 1 hidden, 2
     * selectedItemDisplayName. Other slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeDataHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeDataSelectedItemDisplayName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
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
    /**
     * This slot is registered with updateRegistration because selectedItemDisplayName is an
     * ObservableField. Like the others, it marks its bit, 0x4, only for BR._all.
     */
    private boolean onChangeDataSelectedItemDisplayName(androidx.databinding.ObservableField<java.lang.String> DataSelectedItemDisplayName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit map: 0x1 title, 0x2 hidden, 0x4 display name, 0x8 new data, 0x10 full refresh. For
     * example, a change to the display-name field alone leaves 0x4, which only the 0x1c masks
     * match, so just the anchor text is set.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets fresh bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTitleGetValue = null;
        int dataHiddenViewGONEViewVISIBLE = 0;
        int dataInfoActionNullViewVISIBLEViewGONE = 0;
        java.lang.String dataSelectedItemDisplayNameGet = null;
        // mData is read once, so the whole pass uses a single view model.
        obsavex.viewmodel.DropDownV2VM data = mData;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                androidx.lifecycle.LiveData<java.lang.String> dataTitle = null;

                        if (data != null) {
                            // read data.title
                            dataTitle = data.getTitle();
                        }
                        // Registering again keeps slot 0 observing the title LiveData of the
                        // current view model, so title changes return through onFieldChange case
                        // 0.
                        updateLiveDataRegistration(0, dataTitle);

                        if (dataTitle != null) {
                            // read data.title.getValue()
                            dataTitleGetValue = dataTitle.getValue();
                        }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> dataHidden = null;

                        if (data != null) {
                            // read data.hidden
                            dataHidden = data.getHidden();
                        }
                        // safeUnbox maps a missing LiveData or a null value to false, so the
                        // widget stays VISIBLE unless hidden holds true.
                        updateLiveDataRegistration(1, dataHidden);

                        // read data.hidden.getValue()
                        boolean dataHiddenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(dataHidden != null ? dataHidden.getValue() : null);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(dataHiddenGetValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                        // read data.hidden.getValue() ? View.GONE : View.VISIBLE
                        dataHiddenViewGONEViewVISIBLE = ((dataHiddenGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The info action is not observed; it is reread only on new data or a full refresh.
            if ((dirtyFlags & 0x18L) != 0) {
                com.valdano.base.section.model.DropdownV2ComponentData dataDropdownV2ComponentData = null;

                        if (data != null) {
                            // read data.dropdownV2ComponentData
                            dataDropdownV2ComponentData = data.getDropdownV2ComponentData();
                        }


                        // read data.dropdownV2ComponentData.infoAction != null
                        boolean dataInfoActionNotNull = (dataDropdownV2ComponentData != null ? dataDropdownV2ComponentData.getInfoAction() : null) != (null);
                if((dirtyFlags & 0x18L) != 0) {
                    if(dataInfoActionNotNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                        // read data.dropdownV2ComponentData.infoAction != null ? View.VISIBLE : View.GONE
                        dataInfoActionNullViewVISIBLEViewGONE = ((dataInfoActionNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                androidx.databinding.ObservableField<java.lang.String> dataSelectedItemDisplayName = null;

                        if (data != null) {
                            // read data.selectedItemDisplayName
                            dataSelectedItemDisplayName = data.getSelectedItemDisplayName();
                        }
                        // Slot 2 tracks the ObservableField, so a set on it comes back through
                        // onFieldChange case 2.
                        updateRegistration(2, dataSelectedItemDisplayName);

                        if (dataSelectedItemDisplayName != null) {
                            // read data.selectedItemDisplayName.get()
                            dataSelectedItemDisplayNameGet = dataSelectedItemDisplayName.get();
                        }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {

            // Listeners are set only on a full refresh, since the callbacks are final. The watcher
            // is attached before the text below is set, so a text change made on the anchor in the
            // same pass can reach checkValidity.
            this.anchor.setOnClickListener(mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.anchor, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)mCallback2, (androidx.databinding.InverseBindingListener)null);
            this.ivInfo.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // setText receives null when data, the field or its value is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.anchor, dataSelectedItemDisplayNameGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // ivInfo is VISIBLE only when the component data and its info action are both
            // non-null.
            this.ivInfo.setVisibility(dataInfoActionNullViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.mboundView0.setVisibility(dataHiddenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // setTextWithVisibility gets a null title when data, its title LiveData or the
            // LiveData's value is missing.
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvTitle, dataTitleGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // localize variables for thread safety
        // data
        obsavex.viewmodel.DropDownV2VM data = mData;

        // Every anchor text change, whatever its sourceId, triggers checkValidity; with no data
        // set, the edit is ignored.
        if (data != null) {



            data.checkValidity();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Case 1 is the info icon and case 3 the anchor. mData is copied locally so a concurrent
        // setData cannot null it between the check and the call.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                obsavex.viewmodel.DropDownV2VM data = mData;
                if (data != null) {
                    data.onInfoClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                obsavex.viewmodel.DropDownVM data = mData;
                // Assigning to a DropDownVM local requires DropDownV2VM to be a DropDownVM.
                if (data != null) {
                    data.onClick();
                }
                break;
            }
        }
    }
}
