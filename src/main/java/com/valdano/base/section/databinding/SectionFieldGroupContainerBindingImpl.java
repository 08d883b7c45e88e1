/*
 * Writes a TemplateData.FieldGroup into the field group layout. setData or setVariable stores the
 * group and sets a dirty bit, and executeBindings later copies the title image, title, subtitle
 * and action text into their views and decides whether the collapse icon shows. The dirty bits
 * fall into two kinds: 0x1 means the data changed and 0x2 means everything is stale, while higher
 * bits record which side of each condition one pass took. The icon shows only when the group's
 * properties carry the non-card collapsible setting and the title has title or subtitle text.
 */
package com.valdano.base.section.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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

public class SectionFieldGroupContainerBindingImpl extends SectionFieldGroupContainerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 hold the views that executeBindings writes to, and they are not in this
        // map.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_line_container, 6);
        sViewsWithIds.put(R.id.collapsible_card_header, 7);
        sViewsWithIds.put(R.id.ll_section_field_group_container, 8);
        sViewsWithIds.put(R.id.ll_section_field_group_container_horizontal, 9);
        sViewsWithIds.put(R.id.fl_section_field_group_container_horizontal, 10);
        sViewsWithIds.put(R.id.horizontal_scroll_view, 11);
        sViewsWithIds.put(R.id.ll_section_field_group_container_horizontal_scroll, 12);
    }

    public SectionFieldGroupContainerBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root at 0, five bound views at 1 to 5 and the seven mapped ids at 6
        // to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SectionFieldGroupContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[7]
            , (ImageView) bindings[5]
            , (TextView) bindings[4]
            , (FrameLayout) bindings[6]
            , (FlowLayout) bindings[10]
            , (HorizontalScrollView) bindings[11]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[12]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Tags are cleared on the root and on every view this class writes to, once mapping is
        // done.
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
                // 0x2 marks everything stale. executeBindings treats it like a data change through
                // the 0x3 mask, and setData adds 0x1 on top.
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
        // Only BR.data is accepted; any other id leaves the binding unchanged and returns false.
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
            // OR keeps 0x2 if a full refresh is still pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of BR.data, then schedules the rebind; the views change on the next
        // pass, not inside this call.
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
            // Takes and clears the flags under the lock, so a setData that arrives during the pass
            // sets bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TemplateData.FieldGroup data = mData;

        // Either input bit causes the group to be read. Each getter is skipped on null, so a null
        // group leaves every value null or false: the views get null text and the icon is hidden.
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
            // Records the branch taken: 0x80 when collapsible, 0x40 otherwise. These bits live
            // only in the local copy for this pass.
            if((dirtyFlags & 0x3L) != 0) {
                if(collapsible) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }
        }

        // Title text is checked only for collapsible groups; otherwise titleHasText stays false.
        if (((dirtyFlags & 0x80L) != 0)) {

            titleHasText = !TextUtils.isEmpty(titleTitleData);
            if((dirtyFlags & 0x80L) != 0) {
                // 0x8 when there is title text; 0x4 when there is none, which sends the pass on to
                // read the subtitle.
                if(titleHasText) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }


        // Reached only when the group is collapsible and the title is empty; the subtitle decides
        // whether the icon still has text beside it.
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

                // the icon needs a title or a subtitle to sit next to
                showCollapsibleIcon = titleHasText || titleHasSubTitle;
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // For a non-collapsible group this forces false even though the step above did not
                // run. Example: with the property set, an empty title and subtitle "Info", the
                // pass sets 0x80 then 0x4, titleHasSubTitle becomes true and the icon is VISIBLE;
                // with the property absent, 0x40 is set and the icon is GONE.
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
                    // GONE, not INVISIBLE, so the icon gives up its space in the header.
                    iconVisibility = View.GONE;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // cardImage is passed the title's imageId twice, first to viewVisiblity and then to
            // loadProviderImageSection; both get null when the group or its title is null.
            BindingUtil.viewVisiblity(this.cardImage, titleImageId);
            obsavex.util.BindingUtil.loadProviderImageSection(this.cardImage, titleImageId);
            this.collapsibleCardIcon.setVisibility(iconVisibility);
            TextViewBindingAdapter.setText(this.collaspeTextButton, dataActionButtonText);
            // Title and subtitle go through setTextWithVisibility, while the action text goes
            // through the androidx TextViewBindingAdapter directly.
            BindingUtil.setTextWithVisibility(this.tvFieldGroupSubTitle, titleSubTitle);
            BindingUtil.setTextWithVisibility(this.tvFieldGroupTitle, titleTitleData);
        }
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
}
