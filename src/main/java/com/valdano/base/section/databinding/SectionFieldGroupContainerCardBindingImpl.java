package com.valdano.base.section.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.valdano.base.section.BR;
import com.valdano.base.section.R;
import com.valdano.base.section.model.FieldGroupProperties;
import com.valdano.base.section.model.TemplateData;

import obsavex.util.BindingUtil;
import obsavex.view.FlowLayout;
import obsavex.view.SectionCardView;

public class SectionFieldGroupContainerCardBindingImpl extends SectionFieldGroupContainerCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.collapsible_card_header, 6);
        sViewsWithIds.put(R.id.ll_section_field_group_container, 7);
        sViewsWithIds.put(R.id.ll_section_field_group_container_horizontal, 8);
        sViewsWithIds.put(R.id.fl_section_field_group_container_horizontal, 9);
        sViewsWithIds.put(R.id.horizontal_scroll_view, 10);
        sViewsWithIds.put(R.id.ll_section_field_group_container_horizontal_scroll, 11);
    }

    public SectionFieldGroupContainerCardBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SectionFieldGroupContainerCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[6]
            , (ImageView) bindings[5]
            , (TextView) bindings[4]
            , (FlowLayout) bindings[9]
            , (HorizontalScrollView) bindings[10]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11]
            , (SectionCardView) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.cardImage.setTag(null);
        this.collapsibleCardIcon.setTag(null);
        this.collaspeTextButton.setTag(null);
        this.llSectionFieldGroupContainerParent.setTag(null);
        this.tvFieldGroupSubTitle.setTag(null);
        this.tvFieldGroupTitle.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setData((TemplateData.FieldGroup) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(TemplateData.FieldGroup Data) {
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
        boolean titleHasText = false;
        boolean titleHasSubTitle = false;
        boolean showCollapsibleIcon = false;
        boolean collapsible = false;
        int iconVisibility = 0;
        String dataActionButtonText = null;
        FieldGroupProperties dataProperties = null;
        String titleSubTitle = null;
        TemplateData.Title dataTitle = null;
        String titleTitleData = null;
        String titleImageId = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TemplateData.FieldGroup data = mData;

        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.actionButtonText
                    dataActionButtonText = data.getActionButtonText();
                    // read data.properties
                    dataProperties = data.getProperties();
                }


                if (dataTitle != null) {
                    // read data.title.imageId
                    titleImageId = dataTitle.getImageId();
                    // read data.title.titleData
                    titleTitleData = dataTitle.getTitleData();
                    // read data.title.subTitle
                    titleSubTitle = dataTitle.getSubTitle();
                }


                if (dataProperties != null) {
                    // read data.properties.collapsiblePropertyForNonCardFieldGroup
                    collapsible = dataProperties.getCollapsiblePropertyForNonCardFieldGroup() != null;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(collapsible) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
        }

        if (((dirtyFlags & 0x80L) != 0)) {

            titleHasText = !TextUtils.isEmpty(titleTitleData);
            if((dirtyFlags & 0x80L) != 0) {
                if(titleHasText) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }


        if (((dirtyFlags & 0x4L) != 0)) {

            if (data != null) {
                // read data.title
                dataTitle = data.getTitle();
            }


            if (dataTitle != null) {
                // read data.title.subTitle
                titleSubTitle = dataTitle.getSubTitle();
            }
            titleHasSubTitle = !TextUtils.isEmpty(titleSubTitle);
        }

        if (((dirtyFlags & 0x80L) != 0)) {

                showCollapsibleIcon = titleHasText || titleHasSubTitle;
        }

        if ((dirtyFlags & 0x3L) != 0) {

                showCollapsibleIcon = collapsible && showCollapsibleIcon;
            if((dirtyFlags & 0x3L) != 0) {
                if(showCollapsibleIcon) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                if(showCollapsibleIcon) {
                    iconVisibility = View.VISIBLE;
                } else {
                    iconVisibility = View.GONE;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            BindingUtil.viewVisiblity(this.cardImage, titleImageId);
            obsavex.util.BindingUtil.loadProviderImageSection(this.cardImage, titleImageId);
            this.collapsibleCardIcon.setVisibility(iconVisibility);
            TextViewBindingAdapter.setText(this.collaspeTextButton, dataActionButtonText);
            BindingUtil.setTextWithVisibility(this.tvFieldGroupSubTitle, titleSubTitle);
            BindingUtil.setTextWithVisibility(this.tvFieldGroupTitle, titleTitleData);
        }
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
