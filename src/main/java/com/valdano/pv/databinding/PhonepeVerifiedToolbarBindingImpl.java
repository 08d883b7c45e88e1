/*
 * Concrete toolbar binding that fills three text views from one title model and picks which title
 * style shows. Whether the subtitle is empty decides the layout. With a subtitle, the subtitle and
 * the normal title are visible and the large title is gone. Without one, only the large title
 * shows. setToolbarInfo marks the model dirty and requests a rebind, and executeBindings applies
 * text and visibility together in one pass.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.TemplateData;
import com.valdano.pv.BR;

public class PhonepeVerifiedToolbarBindingImpl extends PhonepeVerifiedToolbarBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are needed because every view here is found through its binding tag. mapBindings
        // fills 4 slots: the root, then title, large title and subtitle.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PhonepeVerifiedToolbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PhonepeVerifiedToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields the model is not observed, so changes inside it show only after
        // setToolbarInfo is called again or the binding is invalidated.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toolbarSubTitle.setTag(null);
        this.toolbarTitle.setTag(null);
        this.toolbarTitleLarge.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit and 0x1 the model-replaced bit; both fall inside the
                // 0x3 mask that executeBindings tests.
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
        // Only BR.toolbarInfo is accepted; other ids return false.
        if (BR.toolbarInfo == variableId) {
            setToolbarInfo((TemplateData.Title) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setToolbarInfo(@Nullable TemplateData.Title ToolbarInfo) {
        this.mToolbarInfo = ToolbarInfo;
        synchronized(this) {
            // Bit 0x1 alone is enough to rerun the 0x3 section in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.toolbarInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are snapshotted and cleared under the lock so that a setToolbarInfo call
            // during this pass leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String toolbarInfoSubTitle = null;
        java.lang.String toolbarInfoTitleData = null;
        int androidxDatabindingViewDataBindingSafeUnboxAndroidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitleBooleanViewGONEViewVISIBLE = 0;
        com.valdano.base.section.model.TemplateData.Title toolbarInfo = mToolbarInfo;
        boolean androidTextTextUtilsIsEmptyToolbarInfoSubTitle = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitle = false;
        int androidxDatabindingViewDataBindingSafeUnboxAndroidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitleBooleanViewGONEViewVISIBLE1 = 0;

        // With a null model both strings stay null and TextUtils.isEmpty(null) is true, so the
        // toolbar shows only the large title, with empty text.
        if ((dirtyFlags & 0x3L) != 0) {

                if (toolbarInfo != null) {
                    // read toolbarInfo.titleData
                    toolbarInfoTitleData = toolbarInfo.getTitleData();
                    // read toolbarInfo.subTitle
                    toolbarInfoSubTitle = toolbarInfo.getSubTitle();
                }

                // read android.text.TextUtils.isEmpty(toolbarInfo.subTitle)
                androidTextTextUtilsIsEmptyToolbarInfoSubTitle = android.text.TextUtils.isEmpty(toolbarInfoSubTitle);
            if((dirtyFlags & 0x3L) != 0) {
                if(androidTextTextUtilsIsEmptyToolbarInfoSubTitle) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read androidx.databinding.ViewDataBinding.safeUnbox(android.text.TextUtils.isEmpty(toolbarInfo.subTitle))
                androidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitle = androidx.databinding.ViewDataBinding.safeUnbox(androidTextTextUtilsIsEmptyToolbarInfoSubTitle);
            // read androidx.databinding.ViewDataBinding.safeUnbox(android.text.TextUtils.isEmpty(toolbarInfo.subTitle)) ? View.GONE : View.VISIBLE
            androidxDatabindingViewDataBindingSafeUnboxAndroidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitleBooleanViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read androidx.databinding.ViewDataBinding.safeUnbox(android.text.TextUtils.isEmpty(toolbarInfo.subTitle)) ? View.VISIBLE : View.GONE
                androidxDatabindingViewDataBindingSafeUnboxAndroidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitleBooleanViewGONEViewVISIBLE1 = ((androidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Worked example: a non-empty subTitle makes isEmpty false, so the subtitle and title get
        // VISIBLE and the large title gets GONE. An empty subTitle flips all three.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarSubTitle, toolbarInfoSubTitle);
            // The subtitle and the normal title share one visibility value, so they always appear
            // or disappear together.
            this.toolbarSubTitle.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAndroidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitleBooleanViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, toolbarInfoTitleData);
            this.toolbarTitle.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAndroidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitleBooleanViewGONEViewVISIBLE);
            // The large title gets the same titleData text as the normal title but the opposite
            // visibility, so exactly one of the two titles is visible.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitleLarge, toolbarInfoTitleData);
            this.toolbarTitleLarge.setVisibility(androidxDatabindingViewDataBindingSafeUnboxAndroidxDatabindingViewDataBindingSafeUnboxToolbarInfoSubTitleBooleanViewGONEViewVISIBLE1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
