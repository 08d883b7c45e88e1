/*
 * Declares the view handles and the data variable for the nc_generic_image layout, along with the
 * inflate entry points that build a binding for it. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with that layout id, and the three-argument form supplies
 * DataBindingUtil's default component. A subclass fills the final view fields through the
 * protected constructor and implements setData, which puts the value into mData for later binding.
 */
package obsavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.GenericImageComponentData;

import obsavex.R;

public abstract class NcGenericImageBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final AppCompatTextView tvFooter;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Holds the last value given to setData; the subclass reads it when it binds, and null is
   * allowed.
   */
  protected GenericImageComponentData mData;

  protected NcGenericImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guideEnd, Guideline guideStart, ConstraintLayout parent,
      AppCompatTextView tvFooter, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.parent = parent;
    this.tvFooter = tvFooter;
    this.tvTitle = tvTitle;
  }

  public abstract void setData(GenericImageComponentData data);

  @NonNull
  public static NcGenericImageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component registered with DataBindingUtil, so callers need not
    // pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NcGenericImageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<NcGenericImageBinding>inflateInternal(inflater, R.layout.nc_generic_image, root, attachToRoot, component);
  }
}
