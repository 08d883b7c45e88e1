/*
 * Holds non-null references to the views of a product list row: a divider, a container layout, a
 * check image, an icon and a title. It also holds the ProductListItem bound to them. Subclasses
 * implement setValue, and getValue returns whatever was last stored in mValue.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.productList.ProductListItem;

public abstract class NcAddANewProductBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout itemViewContainer;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Bound item; null until setValue stores one, and getValue returns it as is.
   */
  protected ProductListItem mValue;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass tracks; the
   * views are stored exactly as passed.
   */
  protected NcAddANewProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ConstraintLayout itemViewContainer, ImageView ivCheck, ImageView ivIcon,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.itemViewContainer = itemViewContainer;
    this.ivCheck = ivCheck;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  public abstract void setValue(@Nullable ProductListItem value);

  @Nullable
  public ProductListItem getValue() {
    return mValue;
  }
}
