package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;
import com.valdano.pv.core.model.action.ConfirmationV3Action;

/**
 * Base type for the nc_confirmation_v3_bottom_sheet layout: the views with ids and the action variable
 * that NcConfirmationV3BottomSheetBindingImpl binds.
 */
public abstract class NcConfirmationV3BottomSheetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  protected ConfirmationV3Action mAction;

  protected NcConfirmationV3BottomSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionContainer, View divider, AppCompatImageView ivIcon, AppCompatTextView tvSubtitle,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionContainer = actionContainer;
    this.divider = divider;
    this.ivIcon = ivIcon;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setAction(@Nullable ConfirmationV3Action action);

  @Nullable
  public ConfirmationV3Action getAction() {
    return mAction;
  }

  @NonNull
  public static NcConfirmationV3BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NcConfirmationV3BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NcConfirmationV3BottomSheetBinding>inflateInternal(inflater, R.layout.nc_confirmation_v3_bottom_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static NcConfirmationV3BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NcConfirmationV3BottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NcConfirmationV3BottomSheetBinding>inflateInternal(inflater, R.layout.nc_confirmation_v3_bottom_sheet, null, false, component);
  }
}
