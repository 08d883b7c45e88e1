package com.daltavia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.daltavia.R;
import com.zalnevio.scan.ui.CameraSourcePreview;

/**
 * Holds the views in activity_baseqrscanner that have IDs.
 */
public abstract class ActivityBaseqrscannerBinding extends ViewDataBinding {
  @NonNull
  public final CameraSourcePreview cameraPV;

  @NonNull
  public final ImageView flashBtn;

  @NonNull
  public final ProgressBar loadingPB;

  @NonNull
  public final TextView primaryTV;

  @NonNull
  public final TextView secondaryTV;

  @NonNull
  public final Toolbar toolbar;

  protected ActivityBaseqrscannerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CameraSourcePreview cameraPV, ImageView flashBtn,
      ProgressBar loadingPB, TextView primaryTV, TextView secondaryTV, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraPV = cameraPV;
    this.flashBtn = flashBtn;
    this.loadingPB = loadingPB;
    this.primaryTV = primaryTV;
    this.secondaryTV = secondaryTV;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityBaseqrscannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityBaseqrscannerBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<ActivityBaseqrscannerBinding>inflateInternal(inflater, R.layout.activity_baseqrscanner, null, false, component);
  }
}
