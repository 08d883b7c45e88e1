package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import obsavex.BR;
import obsavex.R;
import obsavex.viewmodel.DropDownVM;

/**
 * Binds a DropDownVM to the drop-down field. Bits: 0x1 title, 0x2 hidden, 0x4 editable, 0x8
 * selected item name, 0x10 the data variable, 0x20 a full rebind.
 */
public class NcDropDownBindingImpl extends NcDropDownBinding implements obsavex.generated.callback.OnClickListener.Listener, obsavex.generated.callback.AfterTextChanged.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The hint view has an id but no expression.
        sViewsWithIds.put(R.id.tvHint, 3);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback2;
    private final TextViewBindingAdapter.AfterTextChanged mCallback1;

    public NcDropDownBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NcDropDownBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 observed fields, local ids 0 to 3.
        super(bindingComponent, root, 4
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            , (TextView) bindings[3]
            );
        this.anchor.setTag(null);
        this.inputParent.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new obsavex.generated.callback.OnClickListener(this, 2);
        mCallback1 = new obsavex.generated.callback.AfterTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
            setData((DropDownVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable DropDownVM Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
            case 2 :
                return onChangeField(0x4L, fieldId);
            case 3 :
                return onChangeField(0x8L, fieldId);
        }
        return false;
    }
    private boolean onChangeField(long flag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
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
        String dataTitleValue = null;
        int wrapperVisibility = 0;
        boolean dataEditableValue = false;
        String dataSelectedItemDisplayNameGet = null;
        DropDownVM data = mData;

        if ((dirtyFlags & 0x31L) != 0) {
            LiveData<String> dataTitle = data != null ? data.getTitle() : null;
            updateLiveDataRegistration(0, dataTitle);
            dataTitleValue = dataTitle != null ? dataTitle.getValue() : null;
        }
        if ((dirtyFlags & 0x32L) != 0) {
            LiveData<Boolean> dataHidden = data != null ? data.getHidden() : null;
            updateLiveDataRegistration(1, dataHidden);
            // read data.hidden.getValue() ? View.GONE : View.VISIBLE
            wrapperVisibility = ViewDataBinding.safeUnbox(dataHidden != null ? dataHidden.getValue() : null) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x34L) != 0) {
            LiveData<Boolean> dataEditable = data != null ? data.getEditable() : null;
            updateLiveDataRegistration(2, dataEditable);
            dataEditableValue = ViewDataBinding.safeUnbox(dataEditable != null ? dataEditable.getValue() : null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            ObservableField<String> dataSelectedItemDisplayName = data != null ? data.getSelectedItemDisplayName() : null;
            updateRegistration(3, dataSelectedItemDisplayName);
            dataSelectedItemDisplayNameGet = dataSelectedItemDisplayName != null ? dataSelectedItemDisplayName.get() : null;
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {
            this.anchor.setOnClickListener(mCallback2);
            TextViewBindingAdapter.setTextWatcher(this.anchor, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, mCallback1, (androidx.databinding.InverseBindingListener)null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.anchor, dataSelectedItemDisplayNameGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.anchor.setEnabled(dataEditableValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.inputParent.setHint(dataTitleValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.mboundView0.setVisibility(wrapperVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        DropDownVM data = mData;
        if (data != null) {
            data.checkValidity();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        DropDownVM data = mData;
        if (data != null) {
            data.onClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.title
        flag 1 (0x2L): data.hidden
        flag 2 (0x4L): data.editable
        flag 3 (0x8L): data.selectedItemDisplayName
        flag 4 (0x10L): data
        flag 5 (0x20L): null
    flag mapping end*/
}
