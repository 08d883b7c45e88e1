/*
 * Holds the dropdown widget's views as public fields, together with the DropDownV2VM they show,
 * which a subclass binds by implementing setData.
 */
package obsavex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import obsavex.viewmodel.DropDownV2VM;

public abstract class WidgetDropdownV2Binding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText anchor;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextInputLayout inputParent;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected DropDownV2VM mData;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observed fields; the other arguments
   * are stored as the view fields.
   */
  protected WidgetDropdownV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText anchor, ConstraintLayout clTitle, TextInputLayout inputParent,
      AppCompatImageView ivInfo, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.anchor = anchor;
    this.clTitle = clTitle;
    this.inputParent = inputParent;
    this.ivInfo = ivInfo;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(@Nullable DropDownV2VM data);
}
