/*
 * Declares handles for the multi-button flow widget's views (the button flow, the listedIssues
 * container and the title) plus the view-model variable. A subclass fills the fields through the
 * protected constructor and implements setVm, which supplies mVm.
 */
package obsavex.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import obsavex.view.MultiButtonFlowLayout;
import obsavex.viewmodel.MultiButtonFlowWidgetVM;

public abstract class NcMultiButtonFlowWidgetBinding extends ViewDataBinding {
  @NonNull
  public final MultiButtonFlowLayout flowLayout;

  @NonNull
  public final LinearLayout listedIssues;

  @NonNull
  public final AppCompatTextView tvTitle;

  protected MultiButtonFlowWidgetVM mVm;

  protected NcMultiButtonFlowWidgetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MultiButtonFlowLayout flowLayout, LinearLayout listedIssues,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flowLayout = flowLayout;
    this.listedIssues = listedIssues;
    this.tvTitle = tvTitle;
  }

  public abstract void setVm(MultiButtonFlowWidgetVM vm);
}
