package com.daltavia

import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.NativeArray
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.queue.MessageQueueThread
import com.facebook.react.bridge.queue.ReactQueueConfiguration
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * JS can't run here: the context gets a stand-in catalyst instance whose device event emitter
 * records what native code sends to JS, as (event name, data). Tests that use it instrument
 * com.facebook.react.bridge with ShadowNativeArray.
 */
object JsEvents {
    fun record(context: ReactContext): MutableList<Pair<String, Any?>> {
        val events = mutableListOf<Pair<String, Any?>>()
        val emitter = proxy(RCTDeviceEventEmitter::class.java) { method, args ->
            if (method.name == "emit") events += args!![0] as String to args[1]
            null
        }
        val thread = proxy(MessageQueueThread::class.java) { _, _ -> null }
        val queues = proxy(ReactQueueConfiguration::class.java) { _, _ -> thread }
        context.initializeWithInstance(proxy(CatalystInstance::class.java) { method, _ ->
            when (method.name) {
                "getReactQueueConfiguration" -> queues
                "getJSModule" -> emitter
                else -> null
            }
        })
        return events
    }

    private fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>?) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args!![0]
                "toString" -> type.simpleName
                else -> answer(method, args) ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        })
}

/** NativeArray's static set-up loads React's native bridge, which can't load here. */
@Implements(NativeArray::class)
object ShadowNativeArray {
    @JvmStatic
    @Implementation
    fun __staticInitializer__() {
    }
}
