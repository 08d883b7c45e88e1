package com.valdano.base.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.ui.R;
import com.valdano.base.ui.view.tooltip.ViewTooltipVM;

/**
 * Binding of the tooltip content: the tooltip text, bound to the view model's tooltip data.
 */
public abstract class NcTooltipWidgetBinding extends ViewDataBinding {
  @NonNull
  public final TextView tooltipText;

  @Bindable
  protected ViewTooltipVM mVm;

  protected NcTooltipWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tooltipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tooltipText = tooltipText;
  }

  public abstract void setVm(@Nullable ViewTooltipVM vm);

  @Nullable
  public ViewTooltipVM getVm() {
    return mVm;
  }

  @NonNull
  public static NcTooltipWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NcTooltipWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<NcTooltipWidgetBinding>inflateInternal(inflater, R.layout.nc_tooltip_widget, root, attachToParent, component);
  }
}
