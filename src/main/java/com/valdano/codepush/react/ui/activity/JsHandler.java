package com.valdano.codepush.react.ui.activity;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.valdano.codepush.react.ui.contract.WebViewCallBack;

/**
 * Handles Native methods accepted from js and action taken on Js callback.
 *
 */
public class JsHandler extends BaseJsHandler {
    /**
     * Same instance as the base class's private field, also reachable through
     * getWebViewCallBack().
     */
    private WebViewCallBack callBack;

    /**
     * Create instance of JsHandler
     * @param handler handler for JS.
     * @param callBack Callback methods .
     */
    public JsHandler(Handler handler, WebViewCallBack callBack) {
        super(handler, callBack);
        this.callBack = callBack;
    }

    /**
     * Both overloads are exposed to JS and run on the bridge thread without posting to the
     * handler.
     */
    @JavascriptInterface
    public void jsFnCall(String jsonContent, String uniqueId, String clickActionId, int component, boolean isPrompt) {
        callBack.onCallBackReceivedFromJs(jsonContent, uniqueId, clickActionId, component, isPrompt);
    }

    /**
     * The extra flag reaches the callback as its last boolean argument.
     */
    @JavascriptInterface
    public void jsFnCall(String jsonContent, String uniqueId, String clickActionId, int component, boolean isPrompt,
            boolean shouldHideNativeHeader) {
        callBack.onCallBackReceivedFromJs(jsonContent, uniqueId, clickActionId, component, isPrompt, shouldHideNativeHeader);
    }

    /**
     * Forwarded in order, so title becomes the callback's first argument and jsonContent the
     * second.
     */
    @JavascriptInterface
    public void shareIntent(String title, String jsonContent){
        callBack.handleShareIntent(title,jsonContent);
    }
}
