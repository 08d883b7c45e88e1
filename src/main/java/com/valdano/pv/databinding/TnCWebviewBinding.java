package com.valdano.pv.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.valdano.pv.core.widget.tncWebViewWidget.TncWebViewVM;

/**
 * Binding of tn_c_webview: the web view and the progress bar over it, bound to a TncWebViewVM as vm.
 */
public abstract class TnCWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  @Bindable
  protected TncWebViewVM mVm;

  /**
   * Views arrive in this fixed order, and the subclass must pass them in the same order.
   */
  protected TnCWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.webView = webView;
  }

  public abstract void setVm(@Nullable TncWebViewVM vm);

  @Nullable
  public TncWebViewVM getVm() {
    return mVm;
  }
}
