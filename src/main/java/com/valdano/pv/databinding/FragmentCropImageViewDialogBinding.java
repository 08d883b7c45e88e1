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
 * Holds the views in fragment_crop_image_view_dialog that have IDs.
 */
public abstract class FragmentCropImageViewDialogBinding extends ViewDataBinding {
  @NonNull
  public final CropImageView shadowCropImageView;

  protected FragmentCropImageViewDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CropImageView shadowCropImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shadowCropImageView = shadowCropImageView;
  }

  @NonNull
  public static FragmentCropImageViewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCropImageViewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCropImageViewDialogBinding>inflateInternal(inflater, R.layout.fragment_crop_image_view_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCropImageViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCropImageViewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentCropImageViewDialogBinding>inflateInternal(inflater, R.layout.fragment_crop_image_view_dialog, null, false, component);
  }
}
