package com.valdano.harmony_internal.react.reactBridges

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * JS's way back to JSContextManager: the common bundle reports it is initialized, a use-case bundle reports
 * the module id it registered under, and a use case's processing reports its response, which goes to the
 * callback registered under useCaseId + invocationPoint.
 */
class JSMessageHandlerBridge(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private var initCallback: JSCallback? = null
    private var registerBundleCallback: ((String) -> Unit)? = null
    private val callbacks = mutableMapOf<String, JSCallback>()

    override fun getName(): String = NAME

    fun setInit(callback: JSCallback) {
        initCallback = callback
    }

    fun setRegisterBundle(callback: (moduleId: String) -> Unit) {
        registerBundleCallback = callback
    }

    fun registerCallBack(key: String, callback: JSCallback) {
        callbacks[key] = callback
    }

    @ReactMethod
    fun init() {
        initCallback?.onJSCallback()
    }

    @ReactMethod
    fun registerBundle(moduleId: String) {
        registerBundleCallback?.invoke(moduleId)
    }

    @ReactMethod
    fun onProcessingComplete(useCaseId: String, invocationPoint: String, response: ReadableMap) {
        callbacks.remove(useCaseId + invocationPoint)?.onJSCallback(useCaseId, invocationPoint, response)
    }

    companion object {
        const val NAME: String = "JSMessageHandlerBridge"
    }
}
