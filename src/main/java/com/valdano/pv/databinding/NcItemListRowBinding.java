/*
 * Declares the binding for one row of a searchable list: a container, an icon, a selection mark, a
 * title and a divider, all fixed at construction. It also holds two variables, a ListItem and a
 * nullable Boolean that controls the icon. Subclasses implement the setters. The getters return
 * the stored fields directly, so they return null until something is set.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.searchablelist.ListItem;

public abstract class NcItemListRowBinding extends ViewDataBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final ImageView ivSelect;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ConstraintLayout vgItemContainer;
    protected Boolean mEnableIcon;
    protected ListItem mItem;

    protected NcItemListRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
        , ImageView ivIcon
        , ImageView ivSelect
        , TextView tvTitle
        , ConstraintLayout vgItemContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.ivIcon = ivIcon;
        this.ivSelect = ivSelect;
        this.tvTitle = tvTitle;
        this.vgItemContainer = vgItemContainer;
    }
    public abstract void setEnableIcon(Boolean EnableIcon);

    @Nullable
    public Boolean getEnableIcon() {
        return mEnableIcon;
    }
    public abstract void setItem(ListItem Item);

    @Nullable
    public ListItem getItem() {
        return mItem;
    }
}
