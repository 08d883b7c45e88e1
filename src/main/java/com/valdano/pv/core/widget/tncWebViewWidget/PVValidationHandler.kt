/*
 * Exposes a JavaScript-callable method to a WebView that forwards the page's validity result to an
 * IValidationHandler.
 */
package com.valdano.pv.core.widget.tncWebViewWidget

import android.webkit.JavascriptInterface

class PVValidationHandler(private val validationHandler: IValidationHandler) {
    @JavascriptInterface
    fun validationCallback(isValid: Boolean) {
        validationHandler.updateValidity(isValid)
    }

    companion object
}
