package obsavex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import obsavex.viewmodel.TooltipViewVM;

/**
 * Binding of the tooltip content of the v2 form widgets: the tooltip text, bound to the view
 * model's tooltip data.
 */
public abstract class NcTooltipViewWidgetBinding extends ViewDataBinding {
  @NonNull
  public final TextView tooltipText;

  @Bindable
  protected TooltipViewVM mVm;

  protected NcTooltipViewWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tooltipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tooltipText = tooltipText;
  }

  public abstract void setVm(@Nullable TooltipViewVM vm);

  @Nullable
  public TooltipViewVM getVm() {
    return mVm;
  }
}
