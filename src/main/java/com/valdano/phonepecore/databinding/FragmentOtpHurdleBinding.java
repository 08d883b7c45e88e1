/*
 * Declares the views of the OtpHurdle fragment layout and the OtpHurdleViewModel they display. A
 * subclass supplies the views through the constructor and implements setVm to store the model and
 * refresh the views from it. The fields give callers direct, typed access to the pin input, timer
 * group, resend controls, submit button and text views.
 */
package com.valdano.phonepecore.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import com.valdano.hurdleui.view.pin.BoxPinView;
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel;

public abstract class FragmentOtpHurdleBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierOtp;

  @NonNull
  public final BoxPinView etHurdle;

  @NonNull
  public final Group grpTimer;

  @NonNull
  public final AppCompatImageView ivResendOtp;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvResendOtp;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final AppCompatButton tvSubmit;

  @NonNull
  public final TextView tvTimeCounter;

  @NonNull
  public final TextView tvTimeRemaining;

  @NonNull
  public final TextView tvTitle;

  /**
   * The model the subclass reads LiveData from. It may be null, in which case the views receive
   * default values.
   */
  protected OtpHurdleViewModel mVm;

  /**
   * Views are stored exactly as the subclass passes them. _localFieldCount goes straight to
   * ViewDataBinding and sets how many observable slots the binding can track.
   */
  protected FragmentOtpHurdleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrierOtp, BoxPinView etHurdle, Group grpTimer, AppCompatImageView ivResendOtp,
      TextView tvErrorMsg, TextView tvResendOtp, TextView tvSubTitle, AppCompatButton tvSubmit,
      TextView tvTimeCounter, TextView tvTimeRemaining, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierOtp = barrierOtp;
    this.etHurdle = etHurdle;
    this.grpTimer = grpTimer;
    this.ivResendOtp = ivResendOtp;
    this.tvErrorMsg = tvErrorMsg;
    this.tvResendOtp = tvResendOtp;
    this.tvSubTitle = tvSubTitle;
    this.tvSubmit = tvSubmit;
    this.tvTimeCounter = tvTimeCounter;
    this.tvTimeRemaining = tvTimeRemaining;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the model and schedule a rebind. A null model is allowed.
   */
  public abstract void setVm(@Nullable OtpHurdleViewModel vm);
}
