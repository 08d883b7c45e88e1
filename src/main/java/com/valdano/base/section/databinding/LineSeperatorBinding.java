/*
 * Binds a layout whose root is a FrameLayout, exposed as separator. It has no variables and no
 * inflate helpers.
 */
package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LineSeperatorBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout separator;

  protected LineSeperatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.separator = separator;
  }
}
