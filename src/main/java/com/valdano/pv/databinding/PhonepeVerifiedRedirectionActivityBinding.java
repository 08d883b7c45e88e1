/*
 * Holds typed references to the redirection screen's views, including a nested toolbar binding,
 * and the title data for that toolbar. A concrete subclass passes the title on to the nested
 * toolbar binding each time it is set. The toolbar data changes only through an abstract setter.
 */
package com.valdano.pv.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.valdano.base.section.model.TemplateData;
import com.valdano.pv.core.ui.customviews.LollipopFixedWebView;

public abstract class PhonepeVerifiedRedirectionActivityBinding extends ViewDataBinding {
  /**
   * A binding object for an included layout rather than a plain view, so the subclass must forward
   * lifecycle, invalidation and pending-binding checks to it.
   */
  @NonNull
  public final PhonepeVerifiedToolbarBinding customToolbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LollipopFixedWebView webView;

  /**
   * May be null; it is passed to the nested toolbar binding unchanged.
   */
  protected TemplateData.Title mToolbarInfo;

  protected PhonepeVerifiedRedirectionActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PhonepeVerifiedToolbarBinding customToolbar, Toolbar toolbar,
      LollipopFixedWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customToolbar = customToolbar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  public abstract void setToolbarInfo(TemplateData.Title toolbarInfo);
}
