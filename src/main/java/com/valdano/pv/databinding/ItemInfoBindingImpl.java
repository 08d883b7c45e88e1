/*
 * Binds one info-list row: it takes an InfoItem, a DividerDetail, an isLastItem flag and a
 * SectionActionHandler, and pushes title, label, image and divider state onto the row's views.
 * Each setter stores its value, sets its own bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes the flags under the lock and recomputes only the values whose inputs
 * are marked dirty. Bit 0x1 is isLastItem, 0x2 the handler, 0x4 the divider details, 0x8 the data
 * and 0x10 a full refresh. Higher bits are set only inside executeBindings, to record which branch
 * of a conditional was taken.
 */
package com.valdano.pv.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.model.uiComponents.DividerDetail;
import com.valdano.pv.core.widget.infoList.InfoListComponentData;

import obsavex.util.BindingUtil;

public class ItemInfoBindingImpl extends ItemInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x10, which
     * each of the masks 0x1a, 0x18, 0x15 and 0x14 includes, so the first pass binds every view.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final RelativeLayout mboundView0;

    public ItemInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a six-slot array by view tag; since
        // sViewsWithIds is null, no view is looked up by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 5 are cast to their view types and handed to the superclass constructor; slot
        // 0 is kept here as the root layout, and 0 observable fields are registered.
        super(bindingComponent, root, 0
            , (View) bindings[5]
            , (AppCompatImageView) bindings[1]
            , (AppCompatTextView) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (View) bindings[2]
            );
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.hrDivider.setTag(null);
        this.ivInfo.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLabel.setTag(null);
        this.tvTitle.setTag(null);
        this.verticalDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, because a full refresh already covers every pending setter bit.
        synchronized(this) {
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
        // Dispatches a value by its BR id to the matching typed setter and returns false for ids
        // this layout does not declare; a value of the wrong type makes the cast throw
        // ClassCastException.
        boolean variableSet = true;
        if (BR.isLastItem == variableId) {
            setIsLastItem((Boolean) variable);
        }
        else if (BR.sectionActionHandler == variableId) {
            setSectionActionHandler((SectionActionHandler) variable);
        }
        else if (BR.dividerDetails == variableId) {
            setDividerDetails((DividerDetail) variable);
        }
        else if (BR.data == variableId) {
            setData((InfoListComponentData.InfoItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLastItem(@Nullable Boolean IsLastItem) {
        this.mIsLastItem = IsLastItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isLastItem);
        super.requestRebind();
    }
    @Override
    public void setSectionActionHandler(@Nullable SectionActionHandler SectionActionHandler) {
        this.mSectionActionHandler = SectionActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.sectionActionHandler);
        super.requestRebind();
    }
    @Override
    public void setDividerDetails(@Nullable DividerDetail DividerDetails) {
        this.mDividerDetails = DividerDetails;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.dividerDetails);
        super.requestRebind();
    }
    @Override
    public void setData(@Nullable InfoListComponentData.InfoItem Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags in one lock means a setter called during this pass
            // marks a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isLastItem = mIsLastItem;
        com.valdano.base.section.model.SectionActionHandler sectionActionHandler = mSectionActionHandler;
        com.valdano.pv.core.model.uiComponents.DividerDetail dividerDetails = mDividerDetails;
        com.valdano.pv.core.widget.infoList.InfoListComponentData.InfoItem data = mData;
        boolean isLastItemNot = false;
        java.lang.String dataTitle = null;
        java.lang.String dataLabel = null;
        boolean dataTitleEmpty = false;
        boolean dataLabelEmpty = false;
        boolean dividerDetailsIsVerticalDivider = false;
        boolean dividerDetailsIsHorizontalDivider = false;
        boolean dividerDetailsJavaLangObjectNull = false;
        boolean hrDividerVisible = false;
        boolean verticalDividerVisible = false;
        float dividerDetailsPadding = 0;
        java.lang.String dataImageDataImageUrl = null;
        com.valdano.pv.core.widget.infoList.InfoListComponentData.ImageData dataImageData = null;

        // Runs when the data, the handler or a full refresh is dirty; the image URL is read even
        // on a handler-only change because loadImagePath below needs both.
        if ((dirtyFlags & 0x1aL) != 0) {

            if ((dirtyFlags & 0x18L) != 0) {
                    // With null data, title and label stay null and TextUtils.isEmpty reports both
                    // as empty.
                    if (data != null) {
                        // read data.title
                        dataTitle = data.getTitle();
                        // read data.label
                        dataLabel = data.getLabel();
                    }

                    // read TextUtils.isEmpty(data.title)
                    dataTitleEmpty = TextUtils.isEmpty(dataTitle);
                    // read TextUtils.isEmpty(data.label)
                    dataLabelEmpty = TextUtils.isEmpty(dataLabel);
            }
                if (data != null) {
                    // read data.imageData
                    dataImageData = data.getImageData();
                }
                // A null InfoItem or null ImageData leaves the URL null instead of throwing.
                if (dataImageData != null) {
                    // read data.imageData.imageUrl
                    dataImageDataImageUrl = dataImageData.getImageUrl();
                }
        }
        // Runs for divider details, isLastItem or a full refresh, because divider visibility
        // depends on both inputs.
        if ((dirtyFlags & 0x15L) != 0) {

                // With null divider details, both orientation flags stay false, so both dividers
                // come out hidden.
                if (dividerDetails != null) {
                    // read DividerDetails.isVerticalDivider
                    dividerDetailsIsVerticalDivider = dividerDetails.isVerticalDivider();
                    // read DividerDetails.isHorizontalDivider
                    dividerDetailsIsHorizontalDivider = dividerDetails.isHorizontalDivider();
                }
            if((dirtyFlags & 0x15L) != 0) {
                // 0x400 marks a true vertical flag and 0x200 a false one; only the true branch
                // later needs isLastItem.
                if(dividerDetailsIsVerticalDivider) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x15L) != 0) {
                // In the same way, 0x100 marks a true horizontal flag and 0x80 a false one.
                if(dividerDetailsIsHorizontalDivider) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // Padding depends only on divider details, so an isLastItem-only change skips this
            // part. A non-null DividerDetail selects R.dimen._0dp and a null one selects
            // R.dimen.default_space_12, for both top and bottom padding of the root.
            if ((dirtyFlags & 0x14L) != 0) {

                    // read DividerDetails != null
                    dividerDetailsJavaLangObjectNull = (dividerDetails) != (null);
                if((dirtyFlags & 0x14L) != 0) {
                    // 0x40 records that divider details were present and 0x20 that they were
                    // absent.
                    if(dividerDetailsJavaLangObjectNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read DividerDetails != null ? @dimen/_0dp : @dimen/default_space_12
                    dividerDetailsPadding = mboundView0.getResources().getDimension(dividerDetailsJavaLangObjectNull ? R.dimen._0dp : R.dimen.default_space_12);
            }
        }
        // 0x500 is hit only when either orientation flag was true, so isLastItem is read only when
        // it can matter; safeUnbox turns a null Boolean into false, so a null isLastItem counts as
        // not last.
        if ((dirtyFlags & 0x500L) != 0) {

                // read !isLastItem
                isLastItemNot = !ViewDataBinding.safeUnbox(isLastItem);
        }
        // Example: vertical true, horizontal false and isLastItem false set 0x400 and 0x80 and
        // make isLastItemNot true, so verticalDividerVisible is true and hrDividerVisible false;
        // with isLastItem true, both come out false.
        if ((dirtyFlags & 0x15L) != 0) {

                // read DividerDetails.isHorizontalDivider ? !isLastItem : false
                hrDividerVisible = ((dividerDetailsIsHorizontalDivider) ? (isLastItemNot) : (false));
                // read DividerDetails.isVerticalDivider ? !isLastItem : false
                verticalDividerVisible = ((dividerDetailsIsVerticalDivider) ? (isLastItemNot) : (false));
        }

        if ((dirtyFlags & 0x15L) != 0) {
            BindingUtil.goneUnless(this.hrDivider, hrDividerVisible);
            BindingUtil.goneUnless(this.verticalDivider, verticalDividerVisible);
        }
            if ((dirtyFlags & 0x14L) != 0) {

            // setDivider receives the DividerDetail, which may be null, once for each divider
            // view.
            com.valdano.pv.core.util.binding.BindingUtil.setDivider(this.hrDivider, dividerDetails);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingTop(this.mboundView0, dividerDetailsPadding);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.mboundView0, dividerDetailsPadding);

            com.valdano.pv.core.util.binding.BindingUtil.setDivider(this.verticalDivider, dividerDetails);
        }
            if ((dirtyFlags & 0x18L) != 0) {

            // ivInfo visibility is updated from the URL only on data changes, while its image is
            // reloaded also when the handler changes.
            obsavex.util.BindingUtil.viewVisiblity(this.ivInfo, dataImageDataImageUrl);
            // Label and title visibility follow the TextUtils.isEmpty results from above; the text
            // is still set when empty or null.
            BindingUtil.visibleUnless(this.tvLabel, dataLabelEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabel, dataLabel);
            BindingUtil.visibleUnless(this.tvTitle, dataTitleEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, dataTitle);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            BindingUtil.loadImagePath(this.ivInfo, dataImageDataImageUrl, sectionActionHandler);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }
}
