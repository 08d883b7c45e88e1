/*
 * Declares the view references and the PopupData variable for a dialog layout with a title, a
 * description, two buttons and two dividers; the concrete subclass supplies setData and the
 * binding logic.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.popupButton.PopupData;

public abstract class NcDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView descTV;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView titleTV;

  /**
   * Last value passed to setData; null until then, and returned unchanged by getData.
   */
  protected PopupData mData;

  /**
   * Takes the views already found in the inflated layout and stores each once in a final field.
   */
  protected NcDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descTV, View divider1, View divider2, Button leftButton, Button rightButton,
      TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descTV = descTV;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.titleTV = titleTV;
  }

  public abstract void setData(@Nullable PopupData data);

  @Nullable
  public PopupData getData() {
    return mData;
  }
}
