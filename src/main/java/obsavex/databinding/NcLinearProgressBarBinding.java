/*
 * Declares handles for the nc_linear_progress_bar views (container, description text and progress
 * bar) and the view-model variable, plus inflate helpers. The three-argument inflate passes
 * DataBindingUtil's default component to the four-argument one, which calls
 * ViewDataBinding.inflateInternal with the layout id. A subclass supplies setVm and fills the view
 * fields through the protected constructor.
 */
package obsavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import obsavex.R;
import obsavex.viewmodel.LinearProgressBarVM;

public abstract class NcLinearProgressBarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llProgressBarContainer;

  @NonNull
  public final TextView progressDescTv;

  @NonNull
  public final ProgressBar progressLpi;

  /**
   * Last view model passed to setVm; its LiveData fields are read and observed when bindings run.
   */
  protected LinearProgressBarVM mVm;

  protected NcLinearProgressBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llProgressBarContainer, TextView progressDescTv, ProgressBar progressLpi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llProgressBarContainer = llProgressBarContainer;
    this.progressDescTv = progressDescTv;
    this.progressLpi = progressLpi;
  }

  public abstract void setVm(LinearProgressBarVM vm);

  @NonNull
  public static NcLinearProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NcLinearProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<NcLinearProgressBarBinding>inflateInternal(inflater, R.layout.nc_linear_progress_bar, root, attachToRoot, component);
  }
}
