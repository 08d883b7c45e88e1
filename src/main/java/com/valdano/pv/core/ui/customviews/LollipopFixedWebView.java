/*
 * WebView subclass whose constructor passes the given context through getFixedContext, which
 * returns it unchanged, to WebView.
 */
package com.valdano.pv.core.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {


    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    private static Context getFixedContext(Context context) {
        return context;
    }
}
