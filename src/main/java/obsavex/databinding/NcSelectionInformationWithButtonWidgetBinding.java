package obsavex.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import obsavex.viewmodel.SelectionInformationWithButtonVM;

/**
 * Holds the views of nc_selection_information_with_button_widget: the title, subtitle and modify
 * button, the rows container, the collapsible rows container and its action text, all inside
 * widgetContainerView (the root). The variable is named data, so the setter is setData.
 */
public abstract class NcSelectionInformationWithButtonWidgetBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionText;

  @NonNull
  public final LinearLayout collapsibleContainer;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout widgetContainerView;

  @Bindable
  protected SelectionInformationWithButtonVM mData;

  protected NcSelectionInformationWithButtonWidgetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView actionText, LinearLayout collapsibleContainer,
      LinearLayout container, TextView tvModify, TextView tvSubTitle, TextView tvTitle,
      LinearLayout widgetContainerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionText = actionText;
    this.collapsibleContainer = collapsibleContainer;
    this.container = container;
    this.tvModify = tvModify;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.widgetContainerView = widgetContainerView;
  }

  public abstract void setData(@Nullable SelectionInformationWithButtonVM data);

  @Nullable
  public SelectionInformationWithButtonVM getData() {
    return mData;
  }
}
