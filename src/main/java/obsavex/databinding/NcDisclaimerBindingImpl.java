/*
 * Shows or hides a disclaimer container from the DateVM's hidden LiveData. The hidden observer
 * sets bit 0x1, setData sets 0x2 and invalidateAll sets 0x4. executeBindings treats any of them
 * the same way, because visibility is the layout's only bound value.
 */
package obsavex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import obsavex.BR;

public class NcDisclaimerBindingImpl extends NcDisclaimerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public NcDisclaimerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 1 binding: the root view itself is the container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private NcDisclaimerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, observes data.hidden.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in the 0x7 mask, so it forces the single visibility write.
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
            setData((obsavex.viewmodel.DateVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable obsavex.viewmodel.DateVM Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x2 marks data as changed; it lies inside the 0x7 mask in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDataHidden((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Other field ids return false, so no rebind is scheduled for them.
     */
    private boolean onChangeDataHidden(androidx.lifecycle.LiveData<java.lang.Boolean> DataHidden, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> dataHidden = null;
        int dataHiddenDataBindingUtilGone = 0;
        obsavex.viewmodel.DateVM data = mData;
        boolean dataHiddenDataBindingUtilSafeUnbox = false;

        // Any input bit re-reads hidden, re-registers its observer and rewrites visibility, since
        // there is only one expression.
        if ((dirtyFlags & 0x7L) != 0) {


                if (data != null) {
                    // read data.hidden
                    dataHidden = data.getHidden();
                }
                // A null registration when data is absent stops the old LiveData from triggering
                // rebinds.
                updateLiveDataRegistration(0, dataHidden);


                // read ViewDataBinding.safeUnbox(data.hidden.getValue())
                dataHiddenDataBindingUtilSafeUnbox = ViewDataBinding.safeUnbox((dataHidden != null) ? (dataHidden.getValue()) : (null));
            if((dirtyFlags & 0x7L) != 0) {
                if(dataHiddenDataBindingUtilSafeUnbox) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read ViewDataBinding.safeUnbox(data.hidden.getValue()) ? View.GONE : View.VISIBLE
            dataHiddenDataBindingUtilGone = ((dataHiddenDataBindingUtilSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                // write dataHiddenDataBindingUtilGone to this.container
                this.container.setVisibility(dataHiddenDataBindingUtilGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
