/*
 * Binds the generic_dialog_cta layout and exposes its one TextView as tv. Both inflate overloads
 * go through ViewDataBinding.inflateInternal; the shorter one passes the default binding
 * component.
 */
package com.valdano.base.section.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.R;

public abstract class GenericDialogCtaBinding extends ViewDataBinding {
  @NonNull
  public final TextView tv;

  protected GenericDialogCtaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tv = tv;
  }

  @NonNull
  public static GenericDialogCtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component, so callers need no component of their own.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GenericDialogCtaBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // A null parent and attachToRoot false return a root view that is not attached to any
    // container yet.
    return ViewDataBinding.<GenericDialogCtaBinding>inflateInternal(inflater, R.layout.generic_dialog_cta, null, false, component);
  }
}
