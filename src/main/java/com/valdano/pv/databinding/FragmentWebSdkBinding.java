/*
 * Holds the layout's single WebView, received already found through the constructor. No bindable
 * variables or inflate helpers are declared.
 */
package com.valdano.pv.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentWebSdkBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  protected FragmentWebSdkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }
}
