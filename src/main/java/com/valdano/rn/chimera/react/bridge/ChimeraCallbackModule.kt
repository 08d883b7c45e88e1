/*
 * Exposes a React Native module named ChimeraCallback whose only constant is the SYNC event name,
 * so JavaScript can read it and listen for the event that the config sync module emits.
 */
package com.valdano.rn.chimera.react.bridge

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class ChimeraCallbackModule(
    reactContext: ReactApplicationContext
): ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = TAG

    override fun getConstants(): MutableMap<String, Any> = hashMapOf(
        SYNC to SYNC
    )

    companion object {
        const val TAG = "ChimeraCallback"

        const val SYNC = "SYNC"
    }
}
