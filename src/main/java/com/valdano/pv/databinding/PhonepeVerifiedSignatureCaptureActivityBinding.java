/*
 * Declares the typed view holder for the signature capture screen: nine non-null view references
 * and a bindable view-model slot. setVm is left abstract for a concrete subclass. getVm reads the
 * stored reference directly, so it returns null until setVm has stored a view model.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.valdano.pv.core.ui.customviews.SmoothDrawingView;
import com.valdano.pv.core.viewmodel.SignatureCaptureViewModel;

public abstract class PhonepeVerifiedSignatureCaptureActivityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cancelButton;

  @NonNull
  public final TextView clearBtn;

  @NonNull
  public final Group helperTextGroup;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final TextView signAnimText;

  @NonNull
  public final LottieAnimationView signatureAnim;

  @NonNull
  public final SmoothDrawingView signatureView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @Bindable
  protected SignatureCaptureViewModel mVm;

  /**
   * Views arrive already resolved by the subclass, which casts slots of its mapped bindings array
   * into these parameters in declaration order.
   */
  protected PhonepeVerifiedSignatureCaptureActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView cancelButton, TextView clearBtn, Group helperTextGroup,
      TextView saveBtn, TextView signAnimText, LottieAnimationView signatureAnim,
      SmoothDrawingView signatureView, TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.clearBtn = clearBtn;
    this.helperTextGroup = helperTextGroup;
    this.saveBtn = saveBtn;
    this.signAnimText = signAnimText;
    this.signatureAnim = signatureAnim;
    this.signatureView = signatureView;
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setVm(@Nullable SignatureCaptureViewModel vm);

  @Nullable
  public SignatureCaptureViewModel getVm() {
    return mVm;
  }
}
