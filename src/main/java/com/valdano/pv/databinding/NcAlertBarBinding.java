package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.alertBar.AlertBarVM;

/**
 * Binding of nc_alert_bar: one text view, the root, bound to an AlertBarVM. The variable is named vm, so the setter is setVm.
 */
public abstract class NcAlertBarBinding extends ViewDataBinding {
  @Bindable
  protected AlertBarVM mVm;

  protected NcAlertBarBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable AlertBarVM vm);

  @Nullable
  public AlertBarVM getVm() {
    return mVm;
  }
}
