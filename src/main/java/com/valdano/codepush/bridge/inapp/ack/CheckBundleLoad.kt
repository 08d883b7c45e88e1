/*
 * Exposes a React Native module named "BUNDLE_LOAD" whose one JavaScript-callable method sends an
 * in-process local broadcast. The broadcast uses action EVENT_NAME and carries the bundle type
 * string under the "type" extra, so native receivers registered for that action learn which bundle
 * reported loading.
 */
package com.valdano.codepush.bridge.inapp.ack

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class CheckBundleLoad(val reactContext: ReactApplicationContext): ReactContextBaseJavaModule() {

    override fun getName(): String {
        return "BUNDLE_LOAD"
    }
    
    /**
     * Callable from JavaScript with no return value, so the caller gets no confirmation that any
     * receiver was registered.
     */
    @ReactMethod
    fun loadBundle(bundleType: String) {
        val intent: Intent = Intent(EVENT_NAME)
        //put whatever data you want to send, if any
        intent.putExtra("type", bundleType)
        //send broadcast
        LocalBroadcastManager.getInstance(reactContext).sendBroadcast(intent)
    }

    companion object{
        /**
         * Receivers must register on LocalBroadcastManager with this exact action string, or they
         * never see the intent.
         */
        const val EVENT_NAME: String = "ack_listener_nucleus"
    }
    
}
