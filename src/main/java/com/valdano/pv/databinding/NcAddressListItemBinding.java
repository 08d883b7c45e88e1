package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.addressList.PVAddressListItem;

/**
 * Binding of nc_address_list_item: one address row (its title and address line), bound to a
 * PVAddressListItem as value.
 */
public abstract class NcAddressListItemBinding extends ViewDataBinding {
  @Bindable
  protected PVAddressListItem mValue;

  protected NcAddressListItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setValue(@Nullable PVAddressListItem value);

  @Nullable
  public PVAddressListItem getValue() {
    return mValue;
  }
}
