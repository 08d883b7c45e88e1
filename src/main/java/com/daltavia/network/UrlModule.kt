/*
 * React Native native module, registered as "URL_CONFIG", that exposes the stored base URL to
 * JavaScript as the constant "BASE_URL".
 */
package com.daltavia.network

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.valdano.ncore.network.util.NetworkPrefConstants

class UrlModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val BASE_URL = "BASE_URL"
        const val TAG = "URL_CONFIG"
    }

    override fun getName(): String {
        return TAG
    }

    override fun getConstants(): MutableMap<String, Any>? {
        val constant: MutableMap<String, Any> = HashMap()
        // The URL is read each time this method runs, so JavaScript sees whatever value is stored
        // at that moment.
        val baseUrl: String = NetworkPrefConstants.getBaseUrl()
        constant[BASE_URL] = baseUrl
        return constant
    }
}
