package com.valdano.rn

import android.content.Context
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.util.concurrent.CopyOnWriteArrayList

/** The JS side of the bridge as a test plays it: the events the modules emit land in [events]. */
class JsSide(context: Context) : ReactApplicationContext(context) {
    val events = CopyOnWriteArrayList<Pair<String, Any?>>()

    @Suppress("UNCHECKED_CAST")
    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
        DeviceEventManagerModule.RCTDeviceEventEmitter { eventName, data -> events.add(eventName to data) } as T
}
