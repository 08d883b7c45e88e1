package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.ui.customviews.CropImageView;
import com.valdano.pv.R;

/**
 * Holds the views in fragment_crop_image_view that have IDs.
 */
public abstract class FragmentCropImageViewBinding extends ViewDataBinding {
  @NonNull
  public final CropImageView phonePeCropImageView;

  protected FragmentCropImageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CropImageView phonePeCropImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.phonePeCropImageView = phonePeCropImageView;
  }

  @NonNull
  public static FragmentCropImageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCropImageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCropImageViewBinding>inflateInternal(inflater, R.layout.fragment_crop_image_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCropImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCropImageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentCropImageViewBinding>inflateInternal(inflater, R.layout.fragment_crop_image_view, null, false, component);
  }
}
