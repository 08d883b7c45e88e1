package obsavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.StyleLabelComponentData;

import obsavex.R;
import obsavex.viewmodel.StyleLabelVM;

/**
 * Binding for the nc_style_label_widget layout: the parent layout, the title and the label, plus
 * the data and the view model they are bound from.
 */
public abstract class NcStyleLabelWidgetBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final AppCompatTextView tvLabel;

  @NonNull
  public final AppCompatTextView tvTitle;

  protected StyleLabelComponentData mData;

  protected StyleLabelVM mVm;

  protected NcStyleLabelWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clParent, AppCompatTextView tvLabel, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clParent = clParent;
    this.tvLabel = tvLabel;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(@Nullable StyleLabelComponentData data);

  @Nullable
  public StyleLabelComponentData getData() {
    return mData;
  }

  public abstract void setVm(@Nullable StyleLabelVM vm);

  @Nullable
  public StyleLabelVM getVm() {
    return mVm;
  }

  @NonNull
  public static NcStyleLabelWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NcStyleLabelWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NcStyleLabelWidgetBinding>inflateInternal(inflater, R.layout.nc_style_label_widget, root, attachToRoot, component);
  }
}
