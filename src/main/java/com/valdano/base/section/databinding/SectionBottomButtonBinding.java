/*
 * Binds the section_bottom_button layout and exposes its ProgressButton as actionButton. Both
 * inflate overloads inflate the layout through ViewDataBinding.inflateInternal with no parent; the
 * shorter one uses the default binding component.
 */
package com.valdano.base.section.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.R;
import com.valdano.base.ui.progressButton.ProgressButton;

public abstract class SectionBottomButtonBinding extends ViewDataBinding {
  /**
   * The ProgressButton inside the layout. The root view is a different view.
   */
  @NonNull
  public final ProgressButton actionButton;

  protected SectionBottomButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
  }

  @NonNull
  public static SectionBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to DataBindingUtil's default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SectionBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent with attachToRoot false leaves the returned root detached. The caller adds it
    // to a container.
    return ViewDataBinding.<SectionBottomButtonBinding>inflateInternal(inflater, R.layout.section_bottom_button, null, false, component);
  }
}
