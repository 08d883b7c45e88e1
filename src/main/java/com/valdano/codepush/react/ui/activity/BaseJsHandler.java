/*
 * Exposes methods to JavaScript in a WebView and forwards each one to a WebViewCallBack. openURL
 * and openExternalIntent first decode a Base64 JSON argument into a model. Those two and
 * onBackPressed post the callback to the Handler, so it runs on the Handler's thread. The other
 * calls reach the callback on the thread the WebView invokes them from.
 */
package com.valdano.codepush.react.ui.activity;

import android.os.Handler;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.codepush.react.ui.contract.WebViewCallBack;
import com.valdano.codepush.react.ui.models.OpenIntentModel;
import com.valdano.codepush.react.ui.models.OpenURLModel;

/**
 * Base class for all the native modules to handle js calls from webView.
 * Consumers should subclass it and implement the contract methods
 *
 */
public abstract class BaseJsHandler {

    /**
     * Both are set once in the constructor and used by the bridge methods, so a null value here
     * fails on the first call.
     */
    private WebViewCallBack callBack;
    private Handler handler;

    public BaseJsHandler(Handler handler, WebViewCallBack callBack) {
        this.callBack = callBack;
        this.handler = handler;
    }

    @JavascriptInterface
    public void getAllValidContexts(String context, String value) {
        callBack.getAllValidContexts(context, value);
    }

    @JavascriptInterface
    public void openURL(String encodedModel) {
        // Decoding and parsing happen before posting, so a string that is not valid Base64 or JSON
        // throws on the calling thread and nothing is posted.
        String jsonString = new String(Base64.decode(encodedModel, Base64.DEFAULT));
        Gson gson = new Gson();
        OpenURLModel model = gson.fromJson(jsonString, OpenURLModel.class);

        handler.post(() -> {
            callBack.openURL(model);
        });
    }

    @JavascriptInterface
    public void openExternalIntent(String encodedModel) {
        String jsonString = new String(Base64.decode(encodedModel, Base64.DEFAULT));
        Gson gson = new Gson();
        OpenIntentModel model = gson.fromJson(jsonString, OpenIntentModel.class);

        handler.post(() -> {
            callBack.openExternalIntent(model);
        });
    }

    /**
     * Not posted: callBack.getAppInfo runs on the thread that invoked this method.
     */
    @JavascriptInterface
    public void getAppInfo(final String context, final String value, @NonNull final String objectID) {
        callBack.getAppInfo(context, value, objectID);
    }

    @JavascriptInterface
    public void onBackPressed() {
        handler.post(() -> {
            callBack.onWebViewJsBackPress();
        });
    }

    @JavascriptInterface
    public void sendFelixData(final String context, final String value, @NonNull final String objectID) {
        callBack.sendFelixData(context, value, objectID);
    }

    protected WebViewCallBack getWebViewCallBack() {
        return callBack;
    }
}
