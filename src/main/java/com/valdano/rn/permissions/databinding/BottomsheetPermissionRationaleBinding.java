/*
 * Abstract data-binding type for the permission-rationale bottom sheet. It exposes six child views
 * as final fields that the constructor sets once. The inflate methods build the layout through
 * ViewDataBinding.inflateInternal with no parent and no attachment. The data-binding mapper then
 * picks the concrete class from the root's tag.
 */
package com.valdano.rn.permissions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.rn.permissions.R;

public abstract class BottomsheetPermissionRationaleBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTV;

  @NonNull
  public final ImageView imageIV;

  @NonNull
  public final LinearLayout llDescription;

  @NonNull
  public final AppCompatImageButton negativeBtn;

  @NonNull
  public final AppCompatButton positiveBtn;

  @NonNull
  public final TextView titleTV;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The generated
   * implementation passes 0.
   */
  protected BottomsheetPermissionRationaleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView descriptionTV, ImageView imageIV, LinearLayout llDescription,
      AppCompatImageButton negativeBtn, AppCompatButton positiveBtn, TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTV = descriptionTV;
    this.imageIV = imageIV;
    this.llDescription = llDescription;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.titleTV = titleTV;
  }

  @NonNull
  public static BottomsheetPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates using the default DataBindingComponent held by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomsheetPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent and false mean the root is not attached anywhere. The caller must add
    // getRoot() to a container or dialog itself.
    return ViewDataBinding.<BottomsheetPermissionRationaleBinding>inflateInternal(inflater, R.layout.bottomsheet_permission_rationale, null, false, component);
  }
}
