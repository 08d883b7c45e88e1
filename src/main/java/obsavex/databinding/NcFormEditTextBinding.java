package obsavex.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import obsavex.viewmodel.FormVM;

/**
 * Holds the form field's views as final references set once by the subclass constructor, which
 * must pass them in parameter order.
 */
public abstract class NcFormEditTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout inputParent;

  @NonNull
  public final RelativeLayout rlWrapper;

  @Bindable
  protected FormVM mData;

  protected NcFormEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView actionIcon, TextInputEditText editText, TextInputLayout inputParent,
      RelativeLayout rlWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.editText = editText;
    this.inputParent = inputParent;
    this.rlWrapper = rlWrapper;
  }

  public abstract void setData(@Nullable FormVM data);

  @Nullable
  public FormVM getData() {
    return mData;
  }
}
