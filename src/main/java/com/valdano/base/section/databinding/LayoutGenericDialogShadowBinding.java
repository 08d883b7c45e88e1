/*
 * Binds the layout_generic_dialog_shadow dialog layout, with title, subtitle, a CTA container, a
 * divider and two ConstraintLayouts. It holds one GenericDialogData variable, popupData. The
 * implementing class turns that variable into text and visibility. The inflate overloads inflate
 * into an optional parent through ViewDataBinding.inflateInternal.
 */
package com.valdano.base.section.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.R;
import com.valdano.base.section.model.actions.popupData.GenericDialogData;

public abstract class LayoutGenericDialogShadowBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final View dividerHr;

  @NonNull
  public final LinearLayout llCtaContainer;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * The last value passed to setPopupData. It may be null, and executeBindings then shows empty
   * texts.
   */
  protected GenericDialogData mPopupData;

  protected LayoutGenericDialogShadowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clParent, View dividerHr, LinearLayout llCtaContainer,
      ConstraintLayout parent, AppCompatTextView tvSubtitle, AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clParent = clParent;
    this.dividerHr = dividerHr;
    this.llCtaContainer = llCtaContainer;
    this.parent = parent;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store the data and schedule a rebind, so views update on the next binding pass
   * rather than at once.
   */
  public abstract void setPopupData(GenericDialogData popupData);

  @NonNull
  public static LayoutGenericDialogShadowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. Root and attachToRoot keep their usual LayoutInflater
    // meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutGenericDialogShadowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // When attachToRoot is true, the inflated view is added to root.
    return ViewDataBinding.<LayoutGenericDialogShadowBinding>inflateInternal(inflater, R.layout.layout_generic_dialog_shadow, root, attachToRoot, component);
  }
}
