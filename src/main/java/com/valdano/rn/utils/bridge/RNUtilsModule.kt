/*
 * Native module that exposes two fixed constants to JavaScript under the name RNUtils; both values
 * are literals and are not read from the build.
 */
package com.valdano.rn.utils.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class RNUtilsModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks this module up by this name.
     */
    override fun getName(): String {
        return NAME
    }

    // Constants that are exported as react application constants.
    override fun getConstants(): Map<String, Any?> =
        mutableMapOf(
            "buildType" to "release",
            "isDebug" to false
        )

    companion object {
        private const val NAME = "RNUtils"
    }
}
