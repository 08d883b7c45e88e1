/*
 * Declares the abstract binding for the progress timeline layout, holding its StepsView, the
 * wrapping LinearLayout and the bound ProgressTimelineVM. The static inflate methods create an
 * instance from the nc_progress_timeline layout, and a subclass supplies setVm and the view
 * updates.
 */
package obsavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.ui.view.timelineStepsView.StepsView;

import obsavex.R;
import obsavex.viewmodel.ProgressTimelineVM;

public abstract class NcProgressTimelineBinding extends ViewDataBinding {
  @NonNull
  public final StepsView stepsView;

  @NonNull
  public final LinearLayout wrapper;

  protected ProgressTimelineVM mVm;

  protected NcProgressTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      StepsView stepsView, LinearLayout wrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stepsView = stepsView;
    this.wrapper = wrapper;
  }

  public abstract void setVm(@Nullable ProgressTimelineVM vm);

  @NonNull
  public static NcProgressTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the app-wide default DataBindingComponent, which is null when none has been set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NcProgressTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<NcProgressTimelineBinding>inflateInternal(inflater, R.layout.nc_progress_timeline, null, false, component);
  }
}
