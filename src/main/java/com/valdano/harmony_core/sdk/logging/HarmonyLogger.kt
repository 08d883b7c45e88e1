package com.valdano.harmony_core.sdk.logging

import android.util.Log

/**
 * Writes Harmony's debug and error lines to logcat while enabled.
 */
open class HarmonyLogger(private val isEnabled: Boolean) {

    fun debug(tag: String, message: String, throwable: Throwable? = null) {
        if (isEnabled) Log.d(tag, message, throwable)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        if (isEnabled) Log.e(tag, message, throwable)
    }

    companion object {
        private val sharedLogger by lazy { HarmonyLogger(true) }

        fun getInstance(): HarmonyLogger = sharedLogger
    }
}
