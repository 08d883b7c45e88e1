package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.cardInfoBadge.CardInfoBadgeVM;

/**
 * Binding of nc_card_info_badge: the card with its title and badge text, bound to a CardInfoBadgeVM. The variable is named vm, so the setter is setVm.
 */
public abstract class NcCardInfoBadgeBinding extends ViewDataBinding {
  @Bindable
  protected CardInfoBadgeVM mVm;

  protected NcCardInfoBadgeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable CardInfoBadgeVM vm);

  @Nullable
  public CardInfoBadgeVM getVm() {
    return mVm;
  }
}
