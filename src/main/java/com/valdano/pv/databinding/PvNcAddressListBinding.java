/*
 * Declares the binding for an address-list layout whose only view is a RecyclerView, and holds the
 * view-model variable that a subclass applies through setVm.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.valdano.pv.core.widget.addressList.PVAddressListWidgetVM;

public abstract class PvNcAddressListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvList;

  /**
   * Holds the last value passed to setVm; getVm returns it and may return null.
   */
  protected PVAddressListWidgetVM mVm;

  protected PvNcAddressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvList = rvList;
  }

  public abstract void setVm(PVAddressListWidgetVM vm);

  public PVAddressListWidgetVM getVm() {
    return mVm;
  }
}
