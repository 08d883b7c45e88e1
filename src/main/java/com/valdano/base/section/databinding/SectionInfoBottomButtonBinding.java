package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.view.bottomView.model.BottomComponentData;
import com.valdano.base.ui.progressButton.ProgressButton;

public abstract class SectionInfoBottomButtonBinding extends ViewDataBinding {
  @NonNull
  public final ProgressButton actionButton;

  @NonNull
  public final ImageView ivH2Hint;

  protected BottomComponentData mData;

  protected SectionInfoBottomButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressButton actionButton, ImageView ivH2Hint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.ivH2Hint = ivH2Hint;
  }

  public abstract void setData(BottomComponentData data);
}
