/*
 * Declares the popup button binding type: it exposes the action button view and holds the
 * PopupButtonVM that a subclass's setVm stores and binds.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.popupButton.PopupButtonVM;

public abstract class NcPopupButtonBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  protected PopupButtonVM mVm;

  protected NcPopupButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
  }

  public abstract void setVm(@Nullable PopupButtonVM vm);

  @Nullable
  public PopupButtonVM getVm() {
    // Returns the last VM stored by setVm, or null before any has been set.
    return mVm;
  }
}
