/*
 * Binds a FormV2VM to a form row that holds a title, a text input, an info icon and an action
 * icon. Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes those bits and updates only the views whose masks match. Three
 * LiveData sources (title, hidden, editable) are observed through slots 0–2, which onFieldChange
 * maps back to flag bits. A click on the info icon goes through mCallback11 to the view model's
 * onInfoClick.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valdano.base.section.model.FormV2ComponentData;
import com.valdano.base.section.model.InfoActionComponentData;

import obsavex.BR;
import obsavex.R;
import obsavex.util.BindingUtil;
import obsavex.generated.callback.OnClickListener;
import obsavex.viewmodel.FormV2VM;

/**
 * Acts as its own click listener target, so the generated OnClickListener can call back into
 * _internalCallbackOnClick with a source id.
 */
public class WidgetFormV2BindingImpl extends WidgetFormV2Binding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // These views have ids but no bound expressions; their values (5 and 6) are their slots in
        // the bindings array, after the tagged views in slots 0–4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clTitle, 5);
        sViewsWithIds.put(R.id.input_parent, 6);
    }
    // listeners
    private final View.OnClickListener mCallback11;

    public WidgetFormV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into an array of 7 views: the five tagged ones plus
        // the two id-only ones registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private WidgetFormV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed here matches the three LiveData slots (0 title, 1 hidden, 2 editable) used
        // by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 3
            , (AppCompatImageView) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (TextInputEditText) bindings[3]
            , (TextInputLayout) bindings[6]
            , (AppCompatImageView) bindings[2]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[1]
            );
        // Tags were only used to find the bound views during mapBindings, so they are cleared once
        // each view has been found.
        this.actionIcon.setTag(null);
        this.editText.setTag(null);
        this.ivInfo.setTag(null);
        this.rlWrapper.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 1);
        // Sets the full-refresh flag, so the first executeBindings pushes every value and attaches
        // the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so this single bit forces every
                // section to run, replacing the all-ones starting value.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the "data" variable is known; any other id returns false so the caller can tell the
        // variable does not belong to this layout.
        if (BR.data == variableId) {
            setData((FormV2VM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable FormV2VM Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x8 is part of every mask, so a new view model re-reads all of its values and
            // moves the LiveData observers over to the new model's sources.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; each case marks only the
        // matching dirty bit, so a title change later refreshes only the title.
        switch (localFieldId) {
            case 0 :
                return onChangeDataTitle((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeDataHidden((LiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeDataEditable((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataTitle(MutableLiveData<String> DataTitle, int fieldId) {
        // Only BR._all counts as a change for a LiveData source; any other fieldId is ignored and
        // false is returned.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataHidden(LiveData<Boolean> DataHidden, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDataEditable(LiveData<Boolean> DataEditable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // binding is running sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataKeyBoardAllCaps = false;
        int dataKeyboardType = 0;
        boolean dataKeyBordTypeLocation = false;
        FormV2ComponentData dataFormV2ComponentData = null;
        InfoActionComponentData dataInfoAction = null;
        LiveData<Boolean> dataEditable = null;
        LiveData<Boolean> dataHidden = null;
        LiveData<String> dataTitle = null;
        FormV2VM data = mData;
        int actionIconVisibility = 0;
        int infoIconVisibility = 0;
        int wrapperVisibility = 0;
        String dataTitleValue = null;
        boolean dataEditableValue = false;
        boolean dataHiddenValue = false;

        // 0x1f covers every input bit; if none is set, no value is read and no view is touched.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 = full refresh, data or title. Example: if only the title LiveData fires (0x1),
            // this block and the final text update run, while the 0x18, 0x1a and 0x1c sections are
            // skipped.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (data != null) {
                        // read data.Title
                        dataTitle = data.getTitle();
                    }
                    // Re-registers slot 0 on every pass, even with a null source, so that a
                    // replaced or removed title LiveData stops being observed.
                    updateLiveDataRegistration(0, dataTitle);

                if (dataTitle != null) {
                    // read data.Title.getValue()
                    dataTitleValue = dataTitle.getValue();
                }
            }
            // Keyboard, caps and icon settings are plain getters with no observer, so they are
            // only re-read on a full refresh or a new view model (0x18).
            if ((dirtyFlags & 0x18L) != 0) {

                    if (data != null) {
                        dataKeyBoardAllCaps = data.isKeyBoardAllCaps();
                        dataKeyboardType = data.getKeyboardType();
                        dataFormV2ComponentData = data.getFormV2ComponentData();
                        dataKeyBordTypeLocation = data.isKeyBordTypeLocation();
                    }
                if((dirtyFlags & 0x18L) != 0) {
                    if(dataKeyBordTypeLocation) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                    // With a null view model or null form data, dataInfoAction stays null, so the
                    // info icon becomes GONE.
                    if (dataFormV2ComponentData != null) {
                        // read data.formV2ComponentData.getInfoAction()
                        dataInfoAction = dataFormV2ComponentData.getInfoAction();
                    }

                    // read data.keyBordTypeLocation ? View.VISIBLE : View.GONE
                    actionIconVisibility = dataKeyBordTypeLocation ? View.VISIBLE : View.GONE;

                if((dirtyFlags & 0x18L) != 0) {
                    if(dataInfoAction != null) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read (data.formV2ComponentData.getInfoAction()) != null ? View.VISIBLE : View.GONE
                    infoIconVisibility = dataInfoAction != null ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (data != null) {
                        // read data.Hidden
                        dataHidden = data.getHidden();
                    }
                    // safeUnbox turns a null source or a null value into false, so a missing
                    // hidden flag leaves the wrapper VISIBLE.
                    updateLiveDataRegistration(1, dataHidden);


                    // read data.Hidden.getValue()
                    dataHiddenValue = ViewDataBinding.safeUnbox(dataHidden != null ? dataHidden.getValue() : null);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(dataHiddenValue) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read data.Hidden.getValue() ? View.GONE : View.VISIBLE
                    wrapperVisibility = dataHiddenValue ? View.GONE : View.VISIBLE;
            }
            // A null Editable source or value unboxes to false, which disables the input field.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (data != null) {
                        // read data.Editable
                        dataEditable = data.getEditable();
                    }
                    updateLiveDataRegistration(2, dataEditable);


                    // read data.Editable.getValue()
                    dataEditableValue = ViewDataBinding.safeUnbox(dataEditable != null ? dataEditable.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.actionIcon.setVisibility(actionIconVisibility);
            this.ivInfo.setVisibility(infoIconVisibility);
            // setAllCaps and setInputType are each wrapped in a check of the build SDK level; when
            // the check fails, the call is skipped.
            if(getBuildSdkInt() >= 14) {
                this.editText.setAllCaps(dataKeyBoardAllCaps);
            }
            if(getBuildSdkInt() >= 3) {
                this.editText.setInputType(dataKeyboardType);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.editText.setEnabled(dataEditableValue);
        }
        // The click listener is only attached on a full refresh, because it comes from this object
        // and never changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.ivInfo.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.rlWrapper.setVisibility(wrapperVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // BindingUtil.setTextWithVisibility gets the raw value, which is null when there is no
            // view model or title LiveData.
            BindingUtil.setTextWithVisibility(this.tvTitle, dataTitleValue);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // data binding null check
        FormV2VM data = mData;
        // Reads mData at click time, so the click goes to whichever view model is bound now; with
        // none, the click does nothing.
        if (data != null) {
            data.onInfoClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.Title
        flag 1 (0x2L): data.Hidden
        flag 2 (0x4L): data.Editable
        flag 3 (0x8L): data
        flag 4 (0x10L): null
        flag 5 (0x20L): data.Hidden.getValue() ? View.GONE : View.VISIBLE
        flag 6 (0x40L): data.Hidden.getValue() ? View.GONE : View.VISIBLE
        flag 7 (0x80L): data.keyBordTypeLocation ? View.VISIBLE : View.GONE
        flag 8 (0x100L): data.keyBordTypeLocation ? View.VISIBLE : View.GONE
        flag 9 (0x200L): (data.formV2ComponentData.getInfoAction()) != null ? View.VISIBLE : View.GONE
        flag 10 (0x400L): (data.formV2ComponentData.getInfoAction()) != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
