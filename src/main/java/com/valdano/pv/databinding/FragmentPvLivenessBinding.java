package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.SectionActionHandler;
import com.valdano.pv.R;
import com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM;

/**
 * Typed view handles for the liveness layout (the camera preview, the face outline, the gesture
 * info and the included loader) plus its two bindable variables, the liveness view model and the
 * section's action handler.
 */
public abstract class FragmentPvLivenessBinding extends ViewDataBinding {
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ImageView faceOutlineView;

  @NonNull
  public final AppCompatTextView info;

  @NonNull
  public final LayoutLivenessLoaderBinding loaderView;

  /**
   * Source of the gesture info text and the loader's state and data.
   */
  @Bindable
  protected PVLivenessDetectionVM mVm;

  /**
   * Handed on to the included loader.
   */
  @Bindable
  protected SectionActionHandler mHandler;

  protected FragmentPvLivenessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PreviewView cameraPreview, ImageView faceOutlineView, AppCompatTextView info,
      LayoutLivenessLoaderBinding loaderView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraPreview = cameraPreview;
    this.faceOutlineView = faceOutlineView;
    this.info = info;
    this.loaderView = loaderView;
  }

  public abstract void setVm(@Nullable PVLivenessDetectionVM vm);

  @Nullable
  public PVLivenessDetectionVM getVm() {
    return mVm;
  }

  public abstract void setHandler(@Nullable SectionActionHandler handler);

  @Nullable
  public SectionActionHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static FragmentPvLivenessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPvLivenessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pv_liveness, root, attachToParent, component);
  }
}
