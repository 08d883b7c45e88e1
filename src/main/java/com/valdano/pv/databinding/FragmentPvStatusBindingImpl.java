/*
 * Finds the status page's views and copies fields of the bound OpenStatusPageAction into them
 * whenever setData or invalidateAll marks the binding dirty. Text views go through
 * setTextWithVisibility. The note and footer cards are shown or hidden by TextUtils.isEmpty on
 * their text, and assetView by whether assetDetail exists. No LiveData or observable field is
 * tracked, so the views change only after setData or invalidateAll triggers another rebind.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.widgetmetadata.LabelStyle;
import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class FragmentPvStatusBindingImpl extends FragmentPvStatusBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These three image views are found by ID and kept as fields, but executeBindings gives
        // them no values.
        sViewsWithIds.put(R.id.imageIV, 10);
        sViewsWithIds.put(R.id.smallImageIV, 11);
        sViewsWithIds.put(R.id.largeImageIV, 12);
    }

    public FragmentPvStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots from 0 to 12. Slots 0 to 9 are tagged views, and 10 to 12 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentPvStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields are declared, so onFieldChange never has work. Slot 0 is
        // rootContainer, the layout root.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.assetView.setTag(null);
        this.bottomButton.setTag(null);
        this.descTV.setTag(null);
        this.footerCard.setTag(null);
        this.footerTV.setTag(null);
        this.noteCard.setTag(null);
        this.noteTV.setTag(null);
        this.rootContainer.setTag(null);
        this.subtitleTV.setTag(null);
        this.titleTV.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone marks a full refresh. executeBindings handles it like new data through
                // the 0x6 mask.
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
        // BR.vm and BR.data are accepted, and any other ID returns false.
        if (BR.vm == variableId) {
            setVm((com.valdano.pv.core.viewmodel.PhonePeVerifiedVM) variable);
        }
        else if (BR.data == variableId) {
            setData((com.valdano.pv.core.model.action.OpenStatusPageAction) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.valdano.pv.core.viewmodel.PhonePeVerifiedVM Vm) {
        // Only stores the view model. executeBindings reads nothing from mVm, so this sets no
        // dirty bit.
        this.mVm = Vm;
    }
    @Override
    public void setData(@Nullable com.valdano.pv.core.model.action.OpenStatusPageAction Data) {
        // The field is written first and then dirty bit 0x2, so the scheduled rebind reads this
        // action. A null action leaves every derived value at its default: null texts, GONE for
        // both cards and false for the asset check.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so no change notification calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setData that arrives mid-pass sets fresh
            // bits and schedules another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataNote = null;
        com.valdano.pv.core.model.action.OpenStatusPageAction data = mData;
        java.lang.String dataBottomButtonText = null;
        int dataFooterIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String dataFooter = null;
        int dataNoteIsEmptyViewGONEViewVISIBLE = 0;
        java.lang.String dataSubtitle = null;
        boolean dataNoteIsEmpty = false;
        java.lang.String dataDescription = null;
        java.lang.String dataTitle = null;
        boolean dataAssetDetailNotNull = false;
        boolean dataFooterIsEmpty = false;
        com.valdano.pv.core.model.asset.AssetDetail dataAssetDetail = null;
        LabelStyle dataFooterStyle = null;

        // Every trigger here sets 0x2 or 0x4, so this branch runs on each rebind that has work.
        if ((dirtyFlags & 0x6L) != 0) {



                if (data != null) {
                    // read data.note
                    dataNote = data.getNote();
                    // read data.footerStyle
                    dataFooterStyle = data.getFooterStyle();
                    // read data.footer
                    dataFooter = data.getFooter();
                    // read data.bottomButtonText
                    dataBottomButtonText = data.getBottomButtonText();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.subtitle
                    dataSubtitle = data.getSubtitle();
                    // read data.assetDetail
                    dataAssetDetail = data.getAssetDetail();
                    // read data.description
                    dataDescription = data.getDescription();
                }


                // read data.assetDetail != null
                dataAssetDetailNotNull = (dataAssetDetail) != null;
                // read TextUtils.isEmpty(data.note)
                dataNoteIsEmpty = android.text.TextUtils.isEmpty(dataNote);
                // read TextUtils.isEmpty(data.footer)
                dataFooterIsEmpty = android.text.TextUtils.isEmpty(dataFooter);
            // TextUtils.isEmpty is true for both null and a zero-length string, so a missing or
            // empty note or footer leads to GONE below. Example: an empty note sets 0x40 and gives
            // View.GONE, while a non-empty note sets 0x20 and gives View.VISIBLE.
            if((dirtyFlags & 0x6L) != 0) {
                if(dataNoteIsEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(dataFooterIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read TextUtils.isEmpty(data.note) ? View.GONE : View.VISIBLE
                dataNoteIsEmptyViewGONEViewVISIBLE = ((dataNoteIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read TextUtils.isEmpty(data.footer) ? View.GONE : View.VISIBLE
                dataFooterIsEmptyViewGONEViewVISIBLE = ((dataFooterIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        if ((dirtyFlags & 0x6L) != 0) {

            // assetView depends only on whether assetDetail exists. None of the asset's fields are
            // bound here.
            BindingUtil.goneUnless(this.assetView, dataAssetDetailNotNull);
            obsavex.util.BindingUtil.setTextWithVisibility(this.bottomButton, dataBottomButtonText);
            obsavex.util.BindingUtil.setTextWithVisibility(this.descTV, dataDescription);
            // The footer card's visibility uses the precomputed GONE or VISIBLE constant, while
            // the text inside it still goes through setTextWithVisibility.
            this.footerCard.setVisibility(dataFooterIsEmptyViewGONEViewVISIBLE);
            obsavex.util.BindingUtil.setTextWithVisibility(this.footerTV, dataFooter);
            // Runs after the text is set on footerTV and receives both the style and the same
            // footer string.
            com.valdano.pv.core.util.binding.BindingUtil.setTextHighlightStyle(this.footerTV, dataFooterStyle, dataFooter);
            this.noteCard.setVisibility(dataNoteIsEmptyViewGONEViewVISIBLE);
            obsavex.util.BindingUtil.setTextWithVisibility(this.noteTV, dataNote);
            obsavex.util.BindingUtil.setTextWithVisibility(this.subtitleTV, dataSubtitle);
            obsavex.util.BindingUtil.setTextWithVisibility(this.titleTV, dataTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): data
        flag 2 (0x4L): null
        flag 3 (0x8L): TextUtils.isEmpty(data.footer) is false
        flag 4 (0x10L): TextUtils.isEmpty(data.footer) is true
        flag 5 (0x20L): TextUtils.isEmpty(data.note) is false
        flag 6 (0x40L): TextUtils.isEmpty(data.note) is true
    flag mapping end*/
}
