/*
 * Binds an OpenBottomSheetActionV2 model to the views of an info-list bottom sheet: title,
 * description, footer with its divider, asset view, cancel view, and horizontal and vertical pairs
 * of left and right buttons. setData stores the model and sets dirty bit 0x1, and invalidateAll
 * sets bit 0x2; both then ask for a rebind. executeBindings later takes and clears those bits,
 * reads the model once, works out the visibility rules and writes every value to the views. The
 * dirty word is shared between the setters and the binding pass, so each access to it is
 * synchronized.
 */
package com.valdano.pv.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.BR;
import com.valdano.pv.R;

import obsavex.util.BindingUtil;

public class NcInfoListBottomSheetBindingImpl extends NcInfoListBottomSheetBinding {

    /**
     * Null because the layout has no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are found by id and stored at indices 13
        // to 16 of the bindings array; indices 0 to 12 come from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.infoListRV, 13);
        sViewsWithIds.put(R.id.bottomButtonDivider, 14);
        sViewsWithIds.put(R.id.buttonDivider, 15);
        sViewsWithIds.put(R.id.buttonDividerVertical, 16);
    }
    /**
     * Root LinearLayout at index 0, kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NcInfoListBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array of 17 slots, one per indexed
        // view; the private constructor then passes those views to the base class by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private NcInfoListBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the kind of view at that index of the layout, or a
        // ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[14]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[10]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Clears the binding tags now that the tagged views are located; the four id-only views
        // carry no such tag and are skipped.
        this.assetView.setTag(null);
        this.bottomButtonLayout.setTag(null);
        this.bottomButtonLayoutVertical.setTag(null);
        this.cancel.setTag(null);
        this.descTV.setTag(null);
        this.footerDivider.setTag(null);
        this.footerTV.setTag(null);
        this.leftButton.setTag(null);
        this.leftButtonVertical.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rightButton.setTag(null);
        this.rightButtonVertical.setTag(null);
        this.titleTV.setTag(null);
        // Links this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Forces a first full bind, so the views are written even before setData is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces any pending bits with 0x2 alone; 0x2 is inside the 0x3 mask that gates every
        // step of executeBindings, so every value is recomputed.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the all-ones value the field starts with.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for any id other than BR.data so callers can tell the variable does not
        // belong here; a value of the wrong type throws in the cast.
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((com.valdano.pv.core.model.action.OpenBottomSheetActionV2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(com.valdano.pv.core.model.action.OpenBottomSheetActionV2 Data) {
        // The model is stored before the bit is set, so a binding pass that sees 0x1 reads this
        // model.
        this.mData = Data;
        synchronized(this) {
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
        synchronized(this) {
            // Copying and clearing under one lock means a setter running during the pass sets
            // fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataShowHorizontalActionButtons = false;
        java.lang.String dataDescription = null;
        boolean dataDescriptionIsEmpty = false;
        java.lang.String dataLeftButtonText = null;
        com.valdano.pv.core.model.asset.AssetDetail dataAssetDetail = null;
        java.lang.String dataTitle = null;
        java.lang.String dataFooter = null;
        com.valdano.pv.core.model.action.OpenBottomSheetActionV2 data = mData;
        boolean dataShowVerticalActionButtons = false;
        java.lang.String dataRightButtonText = null;
        java.lang.String dataSubTitle = null;
        boolean dataSubTitleIsEmpty = false;
        com.valdano.base.section.model.ImageDetail dataImageDetail = null;
        boolean dataAssetDetailIsNull = false;
        boolean assetViewVisible = false;
        boolean descTVVisible = false;
        boolean noAssetForCancel = false;
        boolean cancelVisible = false;
        int dataFooterIsEmptyAndFooterDividerVisibleGone = 0;
        boolean dataFooterIsEmpty = false;
        boolean dataCancelable = false;
        boolean dataImageDetailIsNull = false;

        // Only bits 0x1 and 0x2 come from outside. The higher bits are set below on this local
        // copy only, to record which way each test went and to steer later blocks. With null data
        // every local keeps its default: strings null, cancelable false, description and footer
        // empty, asset detail null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.showHorizontalActionButtons
                    dataShowHorizontalActionButtons = data.showHorizontalActionButtons();
                    // read data.description
                    dataDescription = data.getDescription();
                    // read data.leftButtonText
                    dataLeftButtonText = data.getLeftButtonText();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.assetDetail
                    dataAssetDetail = data.getAssetDetail();
                    // read data.showVerticalActionButtons
                    dataShowVerticalActionButtons = data.showVerticalActionButtons();
                    // read data.footer
                    dataFooter = data.getFooter();
                    // read data.rightButtonText
                    dataRightButtonText = data.getRightButtonText();
                    // read data.cancelable
                    dataCancelable = data.getCancelable();
                }
            // Bit 0x200 means cancelable and 0x100 not cancelable; 0x200 later enables the
            // image-detail null test and the cancel rule.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataCancelable) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read TextUtils.isEmpty(data.description)
                dataDescriptionIsEmpty = android.text.TextUtils.isEmpty(dataDescription);
            // Bit 0x80 marks a null or empty description, the only case in which the subtitle is
            // read; 0x40 marks a non-empty one.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataDescriptionIsEmpty) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read data.assetDetail == null
                dataAssetDetailIsNull = (dataAssetDetail) == (null);
            // Bit 0x4 marks a missing asset detail and 0x8 a present one.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataAssetDetailIsNull) {
                        dirtyFlags |= 0x4L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // read TextUtils.isEmpty(data.footer)
                dataFooterIsEmpty = android.text.TextUtils.isEmpty(dataFooter);
            // Bits 0x20 and 0x10 mark an empty and a non-empty footer; for example, footer ""
            // gives View.GONE for the divider below.
            if((dirtyFlags & 0x3L) != 0) {
                if(dataFooterIsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read TextUtils.isEmpty(data.footer) ? View.GONE : View.VISIBLE
                dataFooterIsEmptyAndFooterDividerVisibleGone = ((dataFooterIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Mask 0x284 is 0x200, 0x80 or 0x4. The block runs only when the sheet is cancelable, the
        // description is empty or the asset is missing, the cases that need the subtitle or the
        // image detail.
        if ((dirtyFlags & 0x284L) != 0) {

                // With a non-empty description the subtitle stays unread and its emptiness stays
                // false, so the description view shows whatever the subtitle holds.
                if((dirtyFlags & 0x80L) != 0) {

                        if (data != null) {
                            // read data.subTitle
                            dataSubTitle = data.getSubTitle();
                        }
                        // read TextUtils.isEmpty(data.subTitle)
                        dataSubTitleIsEmpty = android.text.TextUtils.isEmpty(dataSubTitle);
                }

                // Mask 0x204: the image detail is needed only for the cancel rule (cancelable) or
                // for the asset view (asset missing).
                if((dirtyFlags & 0x204L) != 0) {

                        if (data != null) {
                            // read data.imageDetail
                            dataImageDetail = data.getImageDetail();
                        }

                        if((dirtyFlags & 0x200L) != 0) {

                                // read data.imageDetail == null
                                dataImageDetailIsNull = (dataImageDetail) == (null);
                            // Bit 0x800 marks a null image detail and gates the asset check for
                            // the cancel view; 0x400 marks a present one.
                            if((dirtyFlags & 0x200L) != 0) {
                                if(dataImageDetailIsNull) {
                                        dirtyFlags |= 0x800L;
                                }
                                else {
                                        dirtyFlags |= 0x400L;
                                }
                            }
                        }

                        // without an asset the image detail decides whether the asset view shows
                        assetViewVisible = ((dirtyFlags & 0x4L) != 0) && ((dataImageDetail) != (null));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // A present asset detail shows the asset view whatever the image detail holds.
                // Without one, the earlier value stands, so a missing asset with an image detail
                // also shows it. The description view hides only when both texts are empty, for
                // example description "" and subtitle null.
                if(!dataAssetDetailIsNull) {
                        assetViewVisible = true;
                }

                // read !TextUtils.isEmpty(data.description) || !TextUtils.isEmpty(data.subTitle)
                descTVVisible = !(dataDescriptionIsEmpty && dataSubTitleIsEmpty);
        }
        else {
                assetViewVisible = false;
        }
        // Runs only when the sheet is cancelable and the image detail is null. The asset detail is
        // read again from the model, or taken from the local copy when the model is null.
        if ((dirtyFlags & 0x800L) != 0) {

                // read data.assetDetail == null
                noAssetForCancel = (((data != null) ? data.getAssetDetail() : dataAssetDetail)) == (null);
        }
        // cancel shows only when cancelable and neither an image detail nor an asset detail is present
        if ((dirtyFlags & 0x3L) != 0 && dataCancelable && (dirtyFlags & 0x200L) != 0 && dataImageDetailIsNull) {
                // Example: cancelable true, imageDetail null and assetDetail null set 0x200 and
                // 0x800, so noAssetForCancel and cancelVisible are true; adding an asset detail
                // makes both false.
                cancelVisible = noAssetForCancel;
        }
        // Every view is written on any pass that has 0x1 or 0x2, so one setData refreshes the
        // whole sheet. Both button pairs get the same left and right texts, and the two layout
        // flags decide which pair shows.
        if ((dirtyFlags & 0x3L) != 0) {

            BindingUtil.goneUnless(this.assetView, assetViewVisible);
            BindingUtil.goneUnless(this.bottomButtonLayout, dataShowHorizontalActionButtons);
            BindingUtil.goneUnless(this.bottomButtonLayoutVertical, dataShowVerticalActionButtons);
            BindingUtil.goneUnless(this.cancel, cancelVisible);
            BindingUtil.goneUnless(this.descTV, descTVVisible);
            this.footerDivider.setVisibility(dataFooterIsEmptyAndFooterDividerVisibleGone);
            obsavex.util.BindingUtil.setTextWithVisibility(this.footerTV, dataFooter);
            obsavex.util.BindingUtil.setTextWithVisibility(this.leftButton, dataLeftButtonText);
            obsavex.util.BindingUtil.setTextWithVisibility(this.leftButtonVertical, dataLeftButtonText);
            obsavex.util.BindingUtil.setTextWithVisibility(this.rightButton, dataRightButtonText);
            obsavex.util.BindingUtil.setTextWithVisibility(this.rightButtonVertical, dataRightButtonText);
            obsavex.util.BindingUtil.setTextWithVisibility(this.titleTV, dataTitle);
        }
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
     */
    private  long mDirtyFlags = -1L;
}
