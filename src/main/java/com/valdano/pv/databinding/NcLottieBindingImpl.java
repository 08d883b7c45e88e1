/*
 * Binds a LottieComponentData to the single asset container view, passing goneUnless whether the
 * data's asset detail is non-null. setData records bit 0x1 and invalidateAll records bit 0x2; each
 * then requests a rebind. executeBindings consumes both bits through mask 0x3.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.core.widget.lottieWidget.LottieComponentData;

public class NcLottieBindingImpl extends NcLottieBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No view is looked up by id alone, so the one bound view is found through its binding
        // tag.
        sViewsWithIds = null;
    }

    /**
     * Bit 0x1 is data and 0x2 is a full rebind. The -1 start value is replaced by invalidateAll in
     * the constructor.
     */
    private long mDirtyFlags = -1L;

    public NcLottieBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private NcLottieBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable slots are reserved, so onFieldChange has nothing to handle and
        // returns false.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
        this.assetView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough, because the only mask tested in executeBindings, 0x3, includes
            // it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than BR.data returns false, which tells the caller that the variable does
        // not belong to this layout.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.valdano.pv.core.widget.lottieWidget.LottieComponentData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable LottieComponentData Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags under the lock lets a setData that arrives during the pass
            // schedule another one.
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.widget.lottieWidget.LottieComponentData data = mData;
        Object dataAssetDetail = null;
        // Holds true when assetDetail is non-null; it stays false when data itself is null.
        boolean dataAssetDetailNull = false;

        // Data is the only input, so its bit and the full-rebind bit share a single mask.
        if ((dirtyFlags & 0x3L) != 0) {


            if (data != null) {
                // read data.assetDetail
                dataAssetDetail = data.getAssetDetail();
            }


            // read (data.assetDetail) != (null)
            dataAssetDetailNull = (dataAssetDetail) != (null);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            obsavex.util.BindingUtil.goneUnless(this.assetView, dataAssetDetailNull);
        }
    }
}
