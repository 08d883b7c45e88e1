package obsavex.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valdano.base.ui.view.dateEditText.DateEditText;

import obsavex.viewmodel.DateV2VM;

/**
 * Holds the date widget's views as final references set once by the subclass constructor, which
 * must pass them in parameter order.
 */
public abstract class WidgetDateV2Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final DateEditText dateEditText;

  @NonNull
  public final TextInputLayout dateInputParent;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final RelativeLayout rlInputParent;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected DateV2VM mData;

  protected WidgetDateV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTitle, DateEditText dateEditText, TextInputLayout dateInputParent,
      AppCompatImageView ivInfo, RelativeLayout rlInputParent, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clTitle = clTitle;
    this.dateEditText = dateEditText;
    this.dateInputParent = dateInputParent;
    this.ivInfo = ivInfo;
    this.rlInputParent = rlInputParent;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(@Nullable DateV2VM data);

  @Nullable
  public DateV2VM getData() {
    return mData;
  }
}
