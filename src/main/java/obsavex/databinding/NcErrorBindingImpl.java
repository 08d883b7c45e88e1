package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.valdano.base.section.model.ErrorComponentData;

import obsavex.BR;
import obsavex.viewmodel.ErrorVM;

/**
 * Binds the error widget: the error's message to the text, the view model's hidden flag to the
 * root's visibility. Bits: 0x1 data.hidden, 0x2 data, 0x4 error, 0x8 a full rebind.
 */
public class NcErrorBindingImpl extends NcErrorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public NcErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NcErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field: data.hidden.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
            setData((ErrorVM) variable);
        }
        else if (BR.error == variableId) {
            setError((ErrorComponentData.Error) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable ErrorVM Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void setError(@Nullable ErrorComponentData.Error Error) {
        this.mError = Error;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.error);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataHidden((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDataHidden(LiveData<Boolean> DataHidden, int fieldId) {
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
        int wrapperVisibility = 0;
        String errorMessage = null;
        ErrorVM data = mData;
        ErrorComponentData.Error error = mError;

        if ((dirtyFlags & 0xbL) != 0) {
            LiveData<Boolean> dataHidden = data != null ? data.getHidden() : null;
            updateLiveDataRegistration(0, dataHidden);
            // read data.hidden.getValue() ? View.GONE : View.VISIBLE
            wrapperVisibility = ViewDataBinding.safeUnbox(dataHidden != null ? dataHidden.getValue() : null) ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (error != null) {
                // read error.message
                errorMessage = error.getMessage();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.mboundView0.setVisibility(wrapperVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvError, errorMessage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data.hidden
        flag 1 (0x2L): data
        flag 2 (0x4L): error
        flag 3 (0x8L): null
    flag mapping end*/
}
