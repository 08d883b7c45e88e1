/*
 * Declares the product list binding type: it holds references to six views of the layout and a
 * ProductListVM field. A subclass passes the views to the constructor and must implement setVm,
 * which getVm reads back.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.pv.core.widget.productList.ProductListVM;

public abstract class NcProductListBinding extends ViewDataBinding {
  @NonNull
  public final View dividerView;

  @NonNull
  public final ProgressBar loaderPB;

  @NonNull
  public final TextView loaderTV;

  @NonNull
  public final LinearLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView titleTV;

  protected ProductListVM mVm;

  /**
   * The views are taken as given and stored in final fields, so they cannot be swapped after
   * construction; _localFieldCount goes to the base binding unchanged.
   */
  protected NcProductListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerView, ProgressBar loaderPB, TextView loaderTV, LinearLayout refreshLayout,
      RecyclerView rvList, TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerView = dividerView;
    this.loaderPB = loaderPB;
    this.loaderTV = loaderTV;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.titleTV = titleTV;
  }

  public abstract void setVm(@Nullable ProductListVM vm);

  @Nullable
  public ProductListVM getVm() {
    // Returns the last VM stored through setVm, or null before any has been set.
    return mVm;
  }
}
