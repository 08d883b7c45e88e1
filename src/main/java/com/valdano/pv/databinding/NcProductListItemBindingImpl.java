/*
 * Binds one ProductListItem to a list row: a check drawable chosen by selection, an icon shown
 * only when there is an image url or a default icon, and title, subtitle and description texts.
 * setValue marks bit 0x1 and invalidateAll marks 0x2, each followed by a rebind request. When
 * either bit is set, executeBindings reads every property of the item and writes all six bound
 * views. No field is observed, so edits inside an item appear only after setValue or invalidateAll
 * is called again.
 */
package com.valdano.pv.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.pv.BR;
import com.valdano.pv.R;
import com.valdano.pv.core.widget.productList.ProductListItem;

import obsavex.util.BindingUtil;

public class NcProductListItemBindingImpl extends NcProductListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the view with id divider into binding slot 6 of the 7 slots mapBindings fills; it takes
     * part in no expression.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.divider, 6);
    }

    /**
     * Starts with every bit set, so the row counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public NcProductListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private NcProductListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields matches onFieldChange below, which never asks for a rebind.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
        );
        // The divider is missing here because it is found by id rather than by a binding tag.
        this.itemViewContainer.setTag(null);
        this.ivCheck.setTag(null);
        this.ivIcon.setTag(null);
        this.tvSubtitle.setTag(null);
        this.tvSubtitle2.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        boolean variableSet = true;
        if (BR.value == variableId) {
            setValue((com.valdano.pv.core.widget.productList.ProductListItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setValue(@Nullable ProductListItem Value) {
        this.mValue = Value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.value);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so any callback is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean valueSelected = false;
        java.lang.String valueSubTitle = null;
        java.lang.String valueTitle = null;
        java.lang.String valueImageUrl = null;
        boolean valueShowDefaultIcon = false;
        boolean valueImageUrlNotNull = false;
        boolean valueImageUrlNotNullValueShowDefaultIcon = false;
        java.lang.String valueDescription = null;
        Drawable valueSelectedIvCheckDrawable = null;
        com.valdano.pv.core.widget.productList.ProductListItem value = mValue;

        // 0x3 covers both setValue and invalidateAll; the higher bits are set only inside this
        // pass.
        if ((dirtyFlags & 0x3L) != 0) {


                // A null value leaves the defaults: all texts null, selected false so the outline
                // circle drawable is used, and no image url, which leads to showDefaultIcon being
                // treated as false.
                if (value != null) {
                    // read value.selected
                    valueSelected = value.isSelected();
                    // read value.subTitle
                    valueSubTitle = value.getSubTitle();
                    // read value.title
                    valueTitle = value.getTitle();
                    // read value.imageUrl
                    valueImageUrl = value.getImageUrl();
                    // read value.description
                    valueDescription = value.getDescription();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if (valueSelected) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }


                // read value.selected ? ic_pv_radio_button_tick : ic_pv_outline_circle
                valueSelectedIvCheckDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivCheck.getContext(), valueSelected ? R.drawable.ic_pv_radio_button_tick : R.drawable.ic_pv_outline_circle);
                // read value.imageUrl != null
                valueImageUrlNotNull = (valueImageUrl) != (null);
            // Bit 0x4 marks a missing image url, and only then does the next block read
            // showDefaultIcon.
            if ((dirtyFlags & 0x3L) != 0) {
                if (valueImageUrlNotNull) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        // Example: with an image url the icon flag is true without reading showDefaultIcon; with
        // no url it equals showDefaultIcon, so both absent give false.
        if ((dirtyFlags & 0x4L) != 0) {

            if (value != null) {
                // read value.showDefaultIcon
                valueShowDefaultIcon = value.getShowDefaultIcon();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // the icon shows for an image url, otherwise only when the default icon is wanted
            valueImageUrlNotNullValueShowDefaultIcon = ((valueImageUrlNotNull) ? (true) : (valueShowDefaultIcon));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivCheck, valueSelectedIvCheckDrawable);
            // goneUnless comes from obsavex.util.BindingUtil, not the obsavex.binding class
            // used for the text views.
            BindingUtil.goneUnless(this.ivIcon, valueImageUrlNotNullValueShowDefaultIcon);
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvSubtitle, valueSubTitle);
            // The second subtitle view shows the item's description, not a second subtitle
            // property.
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvSubtitle2, valueDescription);
            obsavex.util.BindingUtil.setTextWithVisibility(this.tvTitle, valueTitle);
        }
    }
}
