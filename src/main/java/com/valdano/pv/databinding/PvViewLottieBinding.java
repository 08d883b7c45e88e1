package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.valdano.pv.R;

/**
 * Holds the views in pv_view_lottie that have IDs.
 */
public abstract class PvViewLottieBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout assetView;

  protected PvViewLottieBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout assetView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.assetView = assetView;
  }

  @NonNull
  public static PvViewLottieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PvViewLottieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PvViewLottieBinding>inflateInternal(inflater, R.layout.pv_view_lottie, root, attachToRoot, component);
  }

  @NonNull
  public static PvViewLottieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PvViewLottieBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PvViewLottieBinding>inflateInternal(inflater, R.layout.pv_view_lottie, null, false, component);
  }
}
