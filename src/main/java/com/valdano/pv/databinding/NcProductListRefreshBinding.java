/*
 * Abstract holder for a product-list row with an action button. It keeps the title, subtitle,
 * divider, container and button as final public fields and the bound ProductListItem in mValue,
 * which a subclass sets through the abstract setValue.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.productList.ProductListItem;

public abstract class NcProductListRefreshBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout itemViewContainer;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvTitle;
    @Bindable
    protected ProductListItem mValue;

    /**
     * The views arrive already cast and are stored once; _localFieldCount goes straight to
     * ViewDataBinding as the number of observable fields.
     */
    protected NcProductListRefreshBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button actionButton
            , View divider
            , ConstraintLayout itemViewContainer
            , TextView tvSubtitle
            , TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.divider = divider;
        this.itemViewContainer = itemViewContainer;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
    }

    public abstract void setValue(@Nullable ProductListItem Value);

    @Nullable
    public ProductListItem getValue() {
        return mValue;
    }

}
