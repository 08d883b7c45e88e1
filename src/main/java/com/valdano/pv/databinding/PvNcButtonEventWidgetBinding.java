/*
 * Declares the binding for a capture-button widget: a LinearLayout container, an image button and
 * a text label, plus a view-model variable. The static inflate methods create it from
 * R.layout.pv_nc_button_event_widget, and the three-argument form supplies the default binding
 * component.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;
import com.valdano.pv.core.widget.eventRuleButtonWidget.PVButtonWithEventWidgetVM;

public abstract class PvNcButtonEventWidgetBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView captureBtn;

  @NonNull
  public final AppCompatTextView captureTxt;

  @NonNull
  public final LinearLayout llCaptureMedia;

  /**
   * Holds whatever setVm last stored; getVm may return null before a vm is set.
   */
  protected PVButtonWithEventWidgetVM mVm;

  protected PvNcButtonEventWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView captureBtn, AppCompatTextView captureTxt, LinearLayout llCaptureMedia) {
    super(_bindingComponent, _root, _localFieldCount);
    this.captureBtn = captureBtn;
    this.captureTxt = captureTxt;
    this.llCaptureMedia = llCaptureMedia;
  }

  public abstract void setVm(PVButtonWithEventWidgetVM vm);

  @Nullable
  public PVButtonWithEventWidgetVM getVm() {
    return mVm;
  }

  @NonNull
  public static PvNcButtonEventWidgetBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PvNcButtonEventWidgetBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and attaches it to root only when attachToRoot is true.
    // The cast throws ClassCastException if the layout yields a different binding type.
    return (PvNcButtonEventWidgetBinding)ViewDataBinding.inflateInternal(inflater, R.layout.pv_nc_button_event_widget, root, attachToRoot, component);
  }
}
