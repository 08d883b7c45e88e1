/*
 * Declares the second popup button binding type: it exposes the action text view and the
 * LinearLayout llLabelField, which its implementation takes from the root slot, and holds the
 * PopupButtonVM stored by setVm.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.popupButton.PopupButtonVM;

public abstract class NcPopupButtonV2Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView actionText;

  @NonNull
  public final LinearLayout llLabelField;

  protected PopupButtonVM mVm;

  protected NcPopupButtonV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView actionText, LinearLayout llLabelField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.llLabelField = llLabelField;
  }

  public abstract void setVm(@Nullable PopupButtonVM vm);

  @Nullable
  public PopupButtonVM getVm() {
    // Returns the last VM stored by setVm, or null before any has been set.
    return mVm;
  }
}
