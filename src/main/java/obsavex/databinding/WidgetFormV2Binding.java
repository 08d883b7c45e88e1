/*
 * Holds the form widget's views as public fields, namely the edit text, its input layout, the
 * action and info icons, the wrapper and the title, together with the FormV2VM they display, which
 * a subclass binds by implementing setData.
 */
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import obsavex.viewmodel.FormV2VM;

public abstract class WidgetFormV2Binding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout inputParent;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final RelativeLayout rlWrapper;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected FormV2VM mData;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of fields the implementation
   * observes; the other arguments are stored as the view fields.
   */
  protected WidgetFormV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView actionIcon, ConstraintLayout clTitle, TextInputEditText editText,
      TextInputLayout inputParent, AppCompatImageView ivInfo, RelativeLayout rlWrapper,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.clTitle = clTitle;
    this.editText = editText;
    this.inputParent = inputParent;
    this.ivInfo = ivInfo;
    this.rlWrapper = rlWrapper;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(@Nullable FormV2VM data);
}
