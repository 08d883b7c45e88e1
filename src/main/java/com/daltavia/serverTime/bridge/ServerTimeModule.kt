/*
 * Bridges ServerTime to JavaScript as ServerTime. getServerTime resolves with the current value,
 * and updateOffset calls the overload that takes a context, discards its result and returns
 * nothing.
 */
package com.daltavia.serverTime.bridge

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.valdano.realtime.ServerTime

class ServerTimeModule(val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val SERVER_TIME_TAG = "ServerTime"
    }

    override fun getName(): String = "ServerTime"

    @ReactMethod
    fun getServerTime(
        promise: Promise
    ) {
        // toString is applied to whatever getCurrentServerTime returns, so JavaScript receives a
        // string.
        promise.resolve(ServerTime.getCurrentServerTime().toString())
    }

    @ReactMethod
    fun updateOffset() {
        ServerTime.getCurrentServerTime(reactContext)
    }

}
