/*
 * Declares the view references of a document verification widget layout and holds its
 * DocVerifyWidgetVM. The concrete subclass implements setVm and the expressions that connect the
 * view model to these views. The constructor receives all twenty views once, stores them in final
 * fields, and none are reassigned afterward.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valdano.pv.core.widget.docVerifyWidget.DocVerifyWidgetVM;

/**
 * Abstract so that callers work against these final view fields and the vm accessors while the
 * binding logic lives in the subclass.
 */
public abstract class NcDocVerifyWidgetBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextView descTV;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorTV;

  @NonNull
  public final TextInputEditText inputET;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final RecyclerView listRV;

  @NonNull
  public final LinearLayout loaderLL;

  @NonNull
  public final ProgressBar loaderPB;

  @NonNull
  public final AppCompatTextView loaderTV;

  @NonNull
  public final TextView noteTV;

  @NonNull
  public final TextView retryBtn;

  @NonNull
  public final ConstraintLayout reviewLayout;

  @NonNull
  public final RelativeLayout rlWrapper;

  @NonNull
  public final AppCompatImageView statusIconIV;

  @NonNull
  public final TextView titleTV;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View verticalDiv;

  /**
   * The view model last stored by the subclass; null until then, and returned unchanged by getVm.
   */
  protected DocVerifyWidgetVM mVm;

  /**
   * Views must arrive in this exact order; six parameters are TextView and three are plain View,
   * so swapping two of the same type would still compile but point fields at the wrong views.
   */
  protected NcDocVerifyWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTitle, TextView descTV, View divider1, View divider2,
      LinearLayout errorLayout, TextView errorTV, TextInputEditText inputET,
      TextInputLayout inputLayout, RecyclerView listRV, LinearLayout loaderLL, ProgressBar loaderPB,
      AppCompatTextView loaderTV, TextView noteTV, TextView retryBtn,
      ConstraintLayout reviewLayout, RelativeLayout rlWrapper, AppCompatImageView statusIconIV,
      TextView titleTV, TextView tvTitle, View verticalDiv) {
    // _localFieldCount is forwarded to ViewDataBinding, which sizes its table of observed fields
    // from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitle = clTitle;
    this.descTV = descTV;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.errorLayout = errorLayout;
    this.errorTV = errorTV;
    this.inputET = inputET;
    this.inputLayout = inputLayout;
    this.listRV = listRV;
    this.loaderLL = loaderLL;
    this.loaderPB = loaderPB;
    this.loaderTV = loaderTV;
    this.noteTV = noteTV;
    this.retryBtn = retryBtn;
    this.reviewLayout = reviewLayout;
    this.rlWrapper = rlWrapper;
    this.statusIconIV = statusIconIV;
    this.titleTV = titleTV;
    this.tvTitle = tvTitle;
    this.verticalDiv = verticalDiv;
  }

  /**
   * getVm returns mVm, so it reflects whatever the subclass's setVm stores there.
   */
  public abstract void setVm(@Nullable DocVerifyWidgetVM vm);

  @Nullable
  public DocVerifyWidgetVM getVm() {
    return mVm;
  }
}
