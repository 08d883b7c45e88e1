package com.valdano.harmony_internal.react.reactBridges

import com.facebook.react.bridge.ReadableMap

/**
 * Callback listener representing the state of React call flow.
 */
interface JSCallback {
    /**
     * Both overloads have empty defaults, so an implementer overrides only the one its flow needs.
     */
    fun onJSCallback(useCaseId: String, invocationPoint: String, response: ReadableMap) {}

    fun onJSCallback() {}
}
