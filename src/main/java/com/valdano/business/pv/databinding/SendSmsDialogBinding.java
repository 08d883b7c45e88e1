/*
 * Holds references to 21 views of the send SMS dialog layout, plus a SendSmsVM in mVm for a
 * subclass to bind. Every view field is final and set once in the constructor.
 */
package com.valdano.business.pv.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.business.pv.action.sendSms.SendSmsVM;

public abstract class SendSmsDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button bottomButton;

  /**
   * Typed as TextView, not Button, so code must not cast it to Button.
   */
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ConstraintLayout errorContainer;

  @NonNull
  public final TextView errorDesc;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final ConstraintLayout loaderContainer;

  @NonNull
  public final TextView loaderTV;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView simOneCarrierTV;

  @NonNull
  public final ConstraintLayout simOneContainer;

  @NonNull
  public final ImageView simOneIV;

  @NonNull
  public final ConstraintLayout simSelectContainer;

  @NonNull
  public final TextView simTwoCarrierTV;

  @NonNull
  public final ConstraintLayout simTwoContainer;

  @NonNull
  public final ImageView simTwoIV;

  @NonNull
  public final TextView subtitleTV;

  @NonNull
  public final TextView titleTV;

  /**
   * Protected, so only subclasses and classes in this package read or write it directly.
   */
  @Bindable
  protected SendSmsVM mVm;

  /**
   * Parameters follow the alphabetical order of the field names, and each is stored unchanged in
   * the field of the same name. A subclass must pass views in exactly this order, because several
   * share a type and a swap would still compile.
   */
  protected SendSmsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button bottomButton, TextView cancelButton, ImageView dismiss, View divider1, View divider2,
      ConstraintLayout errorContainer, TextView errorDesc, TextView errorTitle, ProgressBar loader,
      ConstraintLayout loaderContainer, TextView loaderTV, Button retryButton,
      TextView simOneCarrierTV, ConstraintLayout simOneContainer, ImageView simOneIV,
      ConstraintLayout simSelectContainer, TextView simTwoCarrierTV, ConstraintLayout simTwoContainer,
      ImageView simTwoIV, TextView subtitleTV, TextView titleTV) {
    // _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomButton = bottomButton;
    this.cancelButton = cancelButton;
    this.dismiss = dismiss;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.errorContainer = errorContainer;
    this.errorDesc = errorDesc;
    this.errorTitle = errorTitle;
    this.loader = loader;
    this.loaderContainer = loaderContainer;
    this.loaderTV = loaderTV;
    this.retryButton = retryButton;
    this.simOneCarrierTV = simOneCarrierTV;
    this.simOneContainer = simOneContainer;
    this.simOneIV = simOneIV;
    this.simSelectContainer = simSelectContainer;
    this.simTwoCarrierTV = simTwoCarrierTV;
    this.simTwoContainer = simTwoContainer;
    this.simTwoIV = simTwoIV;
    this.subtitleTV = subtitleTV;
    this.titleTV = titleTV;
  }
}
