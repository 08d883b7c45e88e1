package com.valdano.pv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.R;
import com.valdano.pv.core.widget.notificationWidget.PVNotificationWidgetVM;

/**
 * Binding of pv_notification_widget: the card (root), its title and the info icon, bound to a
 * PVNotificationWidgetVM. The variable is named vm, so the setter is setVm.
 */
public abstract class PvNotificationWidgetBinding extends ViewDataBinding {
  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final AppCompatTextView titleTV;

  @Bindable
  protected PVNotificationWidgetVM mVm;

  protected PvNotificationWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView card, ImageView infoIcon, AppCompatTextView titleTV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.infoIcon = infoIcon;
    this.titleTV = titleTV;
  }

  public abstract void setVm(@Nullable PVNotificationWidgetVM vm);

  @Nullable
  public PVNotificationWidgetVM getVm() {
    return mVm;
  }

  @NonNull
  public static PvNotificationWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Used internally.
   */
  @NonNull
  @Deprecated
  public static PvNotificationWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PvNotificationWidgetBinding>inflateInternal(inflater, R.layout.pv_notification_widget, root, attachToRoot, component);
  }
}
