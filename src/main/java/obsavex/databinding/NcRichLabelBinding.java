package obsavex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import obsavex.viewmodel.LabelVm;

/**
 * Holds the views of nc_rich_label: the title and the label inside the llLabelField root. The
 * variable is named data, so the setter is setData.
 */
public abstract class NcRichLabelBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelTV;

  @NonNull
  public final LinearLayout llLabelField;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected LabelVm mData;

  protected NcRichLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelTV, LinearLayout llLabelField, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelTV = labelTV;
    this.llLabelField = llLabelField;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(@Nullable LabelVm data);

  @Nullable
  public LabelVm getData() {
    return mData;
  }
}
