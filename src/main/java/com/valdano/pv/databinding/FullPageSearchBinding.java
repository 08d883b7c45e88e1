/*
 * Holds typed references to the views of a full-screen search layout plus a bindable
 * FullScreenSearchVM slot. The views include a Material TextInputLayout and its TextInputEditText.
 * A subclass passes the located views to the constructor and implements setVm. No inflate helper
 * is declared here.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valdano.pv.core.widget.fullScreenSearchWidget.FullScreenSearchVM;

public abstract class FullPageSearchBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout inputParent;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final ConstraintLayout rlWrapper;

  @NonNull
  public final TextView tvTitle;

  /**
   * The view model last given to setVm, which subclasses read when they rebind. It may be null.
   */
  @Bindable
  protected FullScreenSearchVM mVm;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will track. The
   * views come already found in the inflated layout.
   */
  protected FullPageSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView actionIcon, ConstraintLayout clTitle, TextInputEditText editText,
      TextInputLayout inputParent, AppCompatImageView ivInfo, ConstraintLayout rlWrapper,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.clTitle = clTitle;
    this.editText = editText;
    this.inputParent = inputParent;
    this.ivInfo = ivInfo;
    this.rlWrapper = rlWrapper;
    this.tvTitle = tvTitle;
  }

  public abstract void setVm(@Nullable FullScreenSearchVM vm);
}
