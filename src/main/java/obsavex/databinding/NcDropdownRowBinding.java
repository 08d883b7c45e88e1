package obsavex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a drop-down option row's name, description and check image.
 */
public abstract class NcDropdownRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView selectedOptionImageView;

  @NonNull
  public final TextView tvDropDownDescription;

  @NonNull
  public final TextView tvText;

  protected NcDropdownRowBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView selectedOptionImageView, TextView tvDropDownDescription, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectedOptionImageView = selectedOptionImageView;
    this.tvDropDownDescription = tvDropDownDescription;
    this.tvText = tvText;
  }
}
