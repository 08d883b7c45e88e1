/*
 * Declares the view references and the bound popup data for the popup action dialog layout, and
 * leaves the binding logic to a subclass. The constructor stores seven views once, in parameter
 * order. The inflate methods load the popup_action_dialog_fragment layout and return the binding
 * built for it. Callers hand a RichTextBottomSheetPopupData to setPopupData, which
 * PopupActionDialogFragmentBindingImpl stores in mPopupData before requesting a rebind.
 */
package com.valdano.business.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.business.pv.R;
import com.valdano.business.pv.action.popupAction.model.RichTextBottomSheetPopupData;

public abstract class PopupActionDialogFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cancel;

  @NonNull
  public final TextView contentTV;

  @NonNull
  public final TextView descTV;

  @NonNull
  public final ImageView imageIV;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView titleTV;

  @Bindable
  protected RichTextBottomSheetPopupData mPopupData;

  /**
   * Arguments must come in the order the subclass passes them, since swapping two views of the
   * same type would still compile but bind the wrong view.
   */
  protected PopupActionDialogFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cancel, TextView contentTV, TextView descTV, ImageView imageIV, LinearLayout linearLayout,
      Button rightButton, TextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.contentTV = contentTV;
    this.descTV = descTV;
    this.imageIV = imageIV;
    this.linearLayout = linearLayout;
    this.rightButton = rightButton;
    this.titleTV = titleTV;
  }

  public abstract void setPopupData(@Nullable RichTextBottomSheetPopupData popupData);

  @NonNull
  public static PopupActionDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set through DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupActionDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupActionDialogFragmentBinding>inflateInternal(inflater, R.layout.popup_action_dialog_fragment, root, attachToRoot, component);
  }
}
