package obsavex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.ErrorComponentData;

import obsavex.viewmodel.ErrorVM;

/**
 * Holds the error widget's text view and its two variables: the view model and the error shown.
 */
public abstract class NcErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvError;

  @Bindable
  protected ErrorVM mData;

  @Bindable
  protected ErrorComponentData.Error mError;

  protected NcErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvError = tvError;
  }

  public abstract void setData(@Nullable ErrorVM data);

  @Nullable
  public ErrorVM getData() {
    return mData;
  }

  public abstract void setError(@Nullable ErrorComponentData.Error error);

  @Nullable
  public ErrorComponentData.Error getError() {
    return mError;
  }
}
