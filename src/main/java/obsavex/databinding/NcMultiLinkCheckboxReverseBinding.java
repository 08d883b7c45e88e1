/*
 * Declares the abstract binding type for the reverse-order checkbox layout, exposing its checkbox
 * and three expandable text views as final fields and keeping the bound view model in mVm. The
 * subclass implements setVm and decides how each view is filled; this constructor only stores the
 * views passed to it.
 */
package obsavex.databinding;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.ui.view.expendableTextView.ExpandableTextView;

import obsavex.viewmodel.MultiLinkCheckBoxWidgetVm;

public abstract class NcMultiLinkCheckboxReverseBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ExpandableTextView descriptionTextView;

  @NonNull
  public final ExpandableTextView subtitleTextView;

  @NonNull
  public final ExpandableTextView titleTextView;

  /**
   * Set through the subclass's setVm and read on each rebind. It may be null.
   */
  protected MultiLinkCheckBoxWidgetVm mVm;

  protected NcMultiLinkCheckboxReverseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkbox, ExpandableTextView descriptionTextView,
      ExpandableTextView subtitleTextView, ExpandableTextView titleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.descriptionTextView = descriptionTextView;
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

  public abstract void setVm(@Nullable MultiLinkCheckBoxWidgetVm vm);
}
