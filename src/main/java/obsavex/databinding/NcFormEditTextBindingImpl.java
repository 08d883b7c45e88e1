package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import obsavex.BR;
import obsavex.R;
import obsavex.viewmodel.FormVM;

/**
 * Data-binding implementation for the form field. Dirty bit 0x1 tracks the Editable LiveData, 0x2
 * marks a new view model and 0x4 forces a full rebind.
 */
public class NcFormEditTextBindingImpl extends NcFormEditTextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Binding slot 3 holds the input layout, which has an id but no expressions.
        sViewsWithIds.put(R.id.input_parent, 3);
    }

    public NcFormEditTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the total number of binding slots, indices 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NcFormEditTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed local field: data.Editable.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[2]
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[3]
            , (RelativeLayout) bindings[0]
            );
        this.actionIcon.setTag(null);
        this.editText.setTag(null);
        this.rlWrapper.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.data == variableId) {
            setData((FormVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable FormVM Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataEditable((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataEditable(LiveData<Boolean> DataEditable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataKeyBoardAllCaps = false;
        int dataKeyboardType = 0;
        int actionIconVisibility = 0;
        LiveData<Boolean> dataEditable = null;
        boolean dataEditableValue = false;
        FormVM data = mData;

        if ((dirtyFlags & 0x7L) != 0) {
            // 0x6 is data or full rebind only. These getters are not observed.
            if ((dirtyFlags & 0x6L) != 0) {
                    if (data != null) {
                        dataKeyBoardAllCaps = data.isKeyBoardAllCaps();
                        dataKeyboardType = data.getKeyboardType();
                    }
                    // read data.keyBordTypeLocation ? View.VISIBLE : View.GONE
                    actionIconVisibility = (data != null && data.isKeyBordTypeLocation()) ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x7L) != 0) {
                    if (data != null) {
                        // read data.Editable
                        dataEditable = data.getEditable();
                    }
                    updateLiveDataRegistration(0, dataEditable);

                    // read data.Editable.getValue()
                    dataEditableValue = ViewDataBinding.safeUnbox(dataEditable != null ? dataEditable.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.actionIcon.setVisibility(actionIconVisibility);
            this.editText.setAllCaps(dataKeyBoardAllCaps);
            this.editText.setInputType(dataKeyboardType);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.editText.setEnabled(dataEditableValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.Editable
        flag 1 (0x2L): data
        flag 2 (0x4L): null
    flag mapping end*/
}
