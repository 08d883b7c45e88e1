package com.valdano.pv.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.valdano.pv.core.widget.cardCheckbox.CardCheckboxVM;

/**
 * Binding of nc_card_checkbox: the card (the root), its checkbox and its icon, bound to a
 * CardCheckboxVM. The variable is named vm, so the setter is setVm.
 */
public abstract class NcCardCheckboxBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final CheckBox checkboxCB;

  @NonNull
  public final ImageView iconIV;

  @Bindable
  protected CardCheckboxVM mVm;

  protected NcCardCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView card, CheckBox checkboxCB, ImageView iconIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.checkboxCB = checkboxCB;
    this.iconIV = iconIV;
  }

  public abstract void setVm(@Nullable CardCheckboxVM vm);

  @Nullable
  public CardCheckboxVM getVm() {
    return mVm;
  }
}
