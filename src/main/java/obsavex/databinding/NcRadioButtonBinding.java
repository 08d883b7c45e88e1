/*
 * Declares the abstract binding for the radio button layout. It exposes a wrapper LinearLayout, a
 * title TextView and a RadioGroup with two RadioButtons, and keeps the bound RadioButtonVM in
 * mData. The static inflate methods build it from the nc_radio_button layout with the default
 * component. A subclass implements setData and decides how the views are filled.
 */
package obsavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import obsavex.R;
import obsavex.viewmodel.RadioButtonVM;

public abstract class NcRadioButtonBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llWrapper;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rgBtn1;

  @NonNull
  public final RadioButton rgBtn2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigned only through the subclass's setData. It may be null.
   */
  protected RadioButtonVM mData;

  protected NcRadioButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llWrapper, RadioGroup radioGroup, RadioButton rgBtn1, RadioButton rgBtn2,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llWrapper = llWrapper;
    this.radioGroup = radioGroup;
    this.rgBtn1 = rgBtn1;
    this.rgBtn2 = rgBtn2;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(@Nullable RadioButtonVM data);

  @NonNull
  public static NcRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NcRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // view hierarchy itself.
    return ViewDataBinding.<NcRadioButtonBinding>inflateInternal(inflater, R.layout.nc_radio_button, null, false, component);
  }
}
