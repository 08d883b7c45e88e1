package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.ui.progressButton.ProgressButton;

public abstract class SectionInlineBottomButtonBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton actionButton;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final LinearLayout llStickyContainer;

  @NonNull
  public final View stickyContainerDivider;

  protected SectionInlineBottomButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressButton actionButton, LinearLayout bottomContainer,
      LinearLayout llStickyContainer, View stickyContainerDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.bottomContainer = bottomContainer;
    this.llStickyContainer = llStickyContainer;
    this.stickyContainerDivider = stickyContainerDivider;
  }
}
