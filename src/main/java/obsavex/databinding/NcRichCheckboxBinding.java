package obsavex.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import obsavex.viewmodel.RichCheckboxVM;

/**
 * Holds the views of nc_rich_checkbox: the checkbox and the terms text beside it, inside a
 * LinearLayout. The variable is named data, so the setter is setData.
 */
public abstract class NcRichCheckboxBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbTermsAndCondition;

  @NonNull
  public final TextView tvTermsAndCondition;

  @Bindable
  protected RichCheckboxVM mData;

  protected NcRichCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbTermsAndCondition, TextView tvTermsAndCondition) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbTermsAndCondition = cbTermsAndCondition;
    this.tvTermsAndCondition = tvTermsAndCondition;
  }

  public abstract void setData(@Nullable RichCheckboxVM data);

  @Nullable
  public RichCheckboxVM getData() {
    return mData;
  }
}
