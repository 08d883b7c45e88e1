package obsavex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.ProductAttributes;

/**
 * Holds the views of nc_attribute_row: the key, its metadata subtitle (textView) and the value of
 * one ProductAttributes. The variable is named data, so the setter is setData.
 */
public abstract class NcAttributeRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvValue;

  @Bindable
  protected ProductAttributes mData;

  protected NcAttributeRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, TextView tvKey, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
  }

  public abstract void setData(@Nullable ProductAttributes data);

  @Nullable
  public ProductAttributes getData() {
    return mData;
  }
}
