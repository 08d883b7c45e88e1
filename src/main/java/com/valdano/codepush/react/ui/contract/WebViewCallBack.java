/*
 * Contract that BaseJsHandler and JsHandler forward JavaScript bridge calls to. openURL,
 * openExternalIntent and onWebViewJsBackPress arrive through the handler's post. The rest arrive
 * on the thread the WebView calls from.
 */
package com.valdano.codepush.react.ui.contract;

import androidx.annotation.NonNull;

import com.valdano.codepush.react.ui.models.OpenIntentModel;
import com.valdano.codepush.react.ui.models.OpenURLModel;

/**
 * Receives the calls made from JavaScript in a web view.
 *
 */
public interface WebViewCallBack {
    void onCallBackReceivedFromJs(String jsonValue, String messageId, String clickActionId, int component, boolean isAppNavigation);
    void onWebViewJsBackPress();
    /**
     * JsHandler passes its shouldHideNativeHeader argument as the last parameter here.
     */
    void onCallBackReceivedFromJs(String jsonValue, String messageId, String clickActionId, int component, boolean isAppNavigation, boolean eventType);
    void handleShareIntent(String json, String message);
    void sendFelixData(String context, String bodyData, String objectID);
    void getAppInfo(String context, String bodyData, @NonNull String objectID);
    void getAllValidContexts(String context, String objectID);
    void openURL(OpenURLModel model);
    void openExternalIntent(OpenIntentModel model);
}
