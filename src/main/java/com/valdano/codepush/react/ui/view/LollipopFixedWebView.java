/*
 * WebView that can be built from a layout, with its context passed through a static helper first.
 */
package com.valdano.codepush.react.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
  public LollipopFixedWebView(final Context context, final AttributeSet attrset) {
    super(getFixedContext(context), attrset);
  }

  /**
   * Returns the given context unchanged, so the superclass gets the caller's context.
   */
  private static Context getFixedContext(final Context context) {
    return context;
  }

}
