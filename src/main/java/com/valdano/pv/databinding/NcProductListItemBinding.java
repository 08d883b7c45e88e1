/*
 * Abstract holder for a product list item row. It exposes the row's views as final public fields,
 * set once in the constructor, and keeps the bound ProductListItem in mValue, which a subclass
 * sets through setValue and getValue returns.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.productList.ProductListItem;

public abstract class NcProductListItemBinding extends ViewDataBinding {

    @Bindable
    protected ProductListItem mValue;

    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout itemViewContainer;
    @NonNull
    public final AppCompatImageView ivCheck;
    @NonNull
    public final AppCompatImageView ivIcon;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvSubtitle2;
    @NonNull
    public final TextView tvTitle;
    // methods
    public abstract void setValue(@Nullable ProductListItem Value);

    @Nullable
    public ProductListItem getValue() {
        return mValue;
    }

    /**
     * localFieldCount goes straight to ViewDataBinding as the number of observable fields; each
     * view arrives already cast by the subclass and is stored once, so the fields never change
     * afterward.
     */
    protected NcProductListItemBinding(Object bindingComponent, View root, int localFieldCount
            , View divider
            , ConstraintLayout itemViewContainer
            , AppCompatImageView ivCheck
            , AppCompatImageView ivIcon
            , TextView tvSubtitle
            , TextView tvSubtitle2
            , TextView tvTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.divider = divider;
        this.itemViewContainer = itemViewContainer;
        this.ivCheck = ivCheck;
        this.ivIcon = ivIcon;
        this.tvSubtitle = tvSubtitle;
        this.tvSubtitle2 = tvSubtitle2;
        this.tvTitle = tvTitle;
    }

}
