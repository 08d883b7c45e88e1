/*
 * Declares the binding type for a layout whose root is a single LinearLayout, exposed as a final
 * view reference that subclasses supply at construction.
 */
package com.valdano.base.section.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SectionBottomContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout sectionBottomContainer;

  protected SectionBottomContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout sectionBottomContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sectionBottomContainer = sectionBottomContainer;
  }
}
