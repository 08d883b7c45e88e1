/*
 * Holds typed references to the views of the selfie-capture layout plus a bindable SelfieViewModel
 * slot. A subclass receives the views it has already located through the constructor and
 * implements setSelfieVM. Callers get an instance from inflate, which inflates
 * R.layout.fragment_pv_selfie and returns the binding that the data binding library pairs with
 * that layout.
 */
package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.ui.progressButton.ProgressButton;
import com.valdano.pv.R;
import com.valdano.pv.core.viewmodel.SelfieViewModel;

public abstract class FragmentPvSelfieBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout cameraFrame;

  @NonNull
  public final PreviewView cameraPreviewView;

  @NonNull
  public final ImageView captureBtn;

  @NonNull
  public final ImageView capturedSelfieView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final CardView noteCard;

  @NonNull
  public final ImageView noteIconIV;

  @NonNull
  public final AppCompatTextView noteTV;

  @NonNull
  public final Button recaptureBtn;

  @NonNull
  public final ProgressButton submitBtn;

  /**
   * Holds the view model last passed to setSelfieVM, or null. Subclasses read it when they rebind.
   */
  @Bindable
  protected SelfieViewModel mSelfieVM;

  /**
   * The views arrive already found in the inflated hierarchy. _localFieldCount tells the base
   * class how many observable fields the subclass will track.
   */
  protected FragmentPvSelfieBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout cameraFrame, PreviewView cameraPreviewView, ImageView captureBtn,
      ImageView capturedSelfieView, ImageView closeBtn, CardView noteCard, ImageView noteIconIV,
      AppCompatTextView noteTV, Button recaptureBtn, ProgressButton submitBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraFrame = cameraFrame;
    this.cameraPreviewView = cameraPreviewView;
    this.captureBtn = captureBtn;
    this.capturedSelfieView = capturedSelfieView;
    this.closeBtn = closeBtn;
    this.noteCard = noteCard;
    this.noteIconIV = noteIconIV;
    this.noteTV = noteTV;
    this.recaptureBtn = recaptureBtn;
    this.submitBtn = submitBtn;
  }

  public abstract void setSelfieVM(@Nullable SelfieViewModel selfieVM);

  @NonNull
  public static FragmentPvSelfieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Gives the same result as the four-argument form called with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPvSelfieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true, the inflated layout is added to root. With false, root only
    // supplies layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pv_selfie, root, attachToParent, component)
    ;
  }
}
