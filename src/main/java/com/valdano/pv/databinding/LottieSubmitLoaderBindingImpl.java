/*
 * Fills a submit loader layout from one SubmitLoaderV2: the title, subtitle and note texts, plus
 * the visibility of the asset view. setData stores the value, sets bit 0x1 and requests a rebind,
 * while the constructor's invalidateAll sets 0x2. executeBindings runs its work when either bit is
 * set and rebinds all four views together.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.core.model.loader.SubmitLoaderV2;

public class LottieSubmitLoaderBindingImpl extends LottieSubmitLoaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id, so all five slots come from binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LottieSubmitLoaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LottieSubmitLoaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since the data object is not observed; changes inside it show only
        // after setData or invalidateAll.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.assetView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.noteTV.setTag(null);
        this.subTitleTV.setTag(null);
        this.titleTV.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flags with 0x2 and schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only BR.data is accepted; any other id returns false.
        if (BR.data == variableId) {
            setData((com.valdano.pv.core.model.loader.SubmitLoaderV2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable SubmitLoaderV2 Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so a setData call made during binding causes
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.valdano.pv.core.model.loader.SubmitLoaderV2 data = mData;
        java.lang.String dataNote = null;
        java.lang.String dataSubTitle = null;
        java.lang.String dataTitle = null;
        boolean booleanAndroidxDatabindingViewDataBindingSafeUnboxDataAssetDetail = false;
        com.valdano.pv.core.model.asset.AssetDetail dataGetAssetDetail = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null data object leaves every text null and the asset view flag false.
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.assetDetail
                    dataGetAssetDetail = data.getAssetDetail();
                    // read data.subTitle
                    dataSubTitle = data.getSubTitle();
                    // read data.note
                    dataNote = data.getNote();
                }


                // read (data.assetDetail) != (null)
                booleanAndroidxDatabindingViewDataBindingSafeUnboxDataAssetDetail = (dataGetAssetDetail) != (null);
        }

        // The asset view is passed to goneUnless with whether an asset detail is present, and each
        // text goes to setTextWithVisibility even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            obsavex.util.BindingUtil.goneUnless(this.assetView, booleanAndroidxDatabindingViewDataBindingSafeUnboxDataAssetDetail);
            obsavex.util.BindingUtil.setTextWithVisibility(this.noteTV, dataNote);
            obsavex.util.BindingUtil.setTextWithVisibility(this.subTitleTV, dataSubTitle);
            obsavex.util.BindingUtil.setTextWithVisibility(this.titleTV, dataTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
