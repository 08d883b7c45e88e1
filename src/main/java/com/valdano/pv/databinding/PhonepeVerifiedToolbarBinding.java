/*
 * Declares the typed view holder for a toolbar with a subtitle, a normal title and a large title,
 * plus a bindable title model. The constructor stores the three text views, and setToolbarInfo is
 * left abstract for a concrete subclass.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.TemplateData;

public abstract class PhonepeVerifiedToolbarBinding extends ViewDataBinding {
  @NonNull
  public final TextView toolbarSubTitle;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView toolbarTitleLarge;

  @Bindable
  protected TemplateData.Title mToolbarInfo;

  protected PhonepeVerifiedToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView toolbarSubTitle, TextView toolbarTitle, TextView toolbarTitleLarge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarSubTitle = toolbarSubTitle;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTitleLarge = toolbarTitleLarge;
  }

  public abstract void setToolbarInfo(@Nullable TemplateData.Title toolbarInfo);
}
