/*
 * Binds the section_bottom_button_v2 layout. It exposes the action button, four LinearLayout
 * containers (left, middle, right and sticky) and a divider above the sticky container. It
 * declares no variables, and both inflate overloads inflate without a parent through
 * ViewDataBinding.inflateInternal.
 */
package com.valdano.base.section.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.R;
import com.valdano.base.ui.progressButton.ProgressButton;

public abstract class SectionBottomButtonV2Binding extends ViewDataBinding {
  @NonNull
  public final ProgressButton actionButton;

  @NonNull
  public final LinearLayout llLeftContainer;

  @NonNull
  public final LinearLayout llMiddleContainer;

  @NonNull
  public final LinearLayout llRightContainer;

  /**
   * A container separate from the left, middle and right ones, with stickyContainerDivider as its
   * own divider view.
   */
  @NonNull
  public final LinearLayout llStickyContainer;

  @NonNull
  public final View stickyContainerDivider;

  /**
   * Every view is passed in by the implementing constructor. Each field is final and cannot be
   * swapped after construction.
   */
  protected SectionBottomButtonV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressButton actionButton, LinearLayout llLeftContainer, LinearLayout llMiddleContainer,
      LinearLayout llRightContainer, LinearLayout llStickyContainer, View stickyContainerDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.llLeftContainer = llLeftContainer;
    this.llMiddleContainer = llMiddleContainer;
    this.llRightContainer = llRightContainer;
    this.llStickyContainer = llStickyContainer;
    this.stickyContainerDivider = stickyContainerDivider;
  }

  @NonNull
  public static SectionBottomButtonV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SectionBottomButtonV2Binding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // The root is returned detached, with no parent. The caller decides where to attach it.
    return ViewDataBinding.<SectionBottomButtonV2Binding>inflateInternal(inflater, R.layout.section_bottom_button_v2, null, false, component);
  }
}
