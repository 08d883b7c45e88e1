package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.loadClientWidget.LoadClientWidgetVM;

/**
 * Binding of widget_load_client: the root container, with a LoadClientWidgetVM as vm.
 */
public abstract class WidgetLoadClientBinding extends ViewDataBinding {
  @Bindable
  protected LoadClientWidgetVM mVm;

  protected WidgetLoadClientBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable LoadClientWidgetVM vm);

  @Nullable
  public LoadClientWidgetVM getVm() {
    return mVm;
  }
}
