package com.valdano.codepush.react.ui.contract;

/**
 * Interface used by webview to communicate with each other.
 *
 */
public interface WebViewDataStoreJsCallbacks {

    /**
     * <p>
     * {@link WebViewDataStoreJsCallbacks} conveys the data between the methods which are annotated by {@link android.webkit.JavascriptInterface}
     * and method which are used to prepare the string for javascript bridge
     * </p>
     *
     * @param bridgeCallbackModel instance of {@link BridgeCallbackModel} having required information as context and callback which will be received to/from JS
     * @param errorModel instance of {@link ErrorModel} containing error information associated to current process
     * @param message associated information to be send
     * @param bodyData nested object to store message received from JS bridge
     */
    void onBridgeCallBack(BridgeCallbackModel bridgeCallbackModel, ErrorModel errorModel, String message, BodyModel bodyData);
}
