package obsavex.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import obsavex.viewmodel.CheckboxVM;

/**
 * Binding of nc_checkbox: one checkbox, the root, bound to a CheckboxVM. The variable is named
 * data, so the setter is setData.
 */
public abstract class NcCheckboxBinding extends ViewDataBinding {
  @Bindable
  protected CheckboxVM mData;

  protected NcCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable CheckboxVM data);

  @Nullable
  public CheckboxVM getData() {
    return mData;
  }
}
