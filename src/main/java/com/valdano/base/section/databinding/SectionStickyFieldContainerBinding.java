package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SectionStickyFieldContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout stickyFieldsContainer;

  protected SectionStickyFieldContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout stickyFieldsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stickyFieldsContainer = stickyFieldsContainer;
  }
}
