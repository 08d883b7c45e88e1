/*
 * Abstract data-binding base for a layout holding one title TextView, exposed as a final non-null
 * field that the constructor sets once.
 */
package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SectionTitleBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTitle;

  protected SectionTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
  }
}
