/*
 * Sends debug and error messages to Android's log under one tag; each message lambda runs only
 * when the debug check passes.
 */
package com.valdano.eleven.utils

import android.util.Log

object ElevenLogger {
    private var ELEVEN_LOGGER_TAG = "ElevenLogger"

    fun log(msg: () -> String) {
        if (isDebugEnabled()) {
            Log.d(ELEVEN_LOGGER_TAG, msg())
        }
    }

    fun error(msg: () -> String) {
        if (isDebugEnabled()) {
            Log.e(ELEVEN_LOGGER_TAG, msg())
        }
    }

    fun logThrowable(message: String, e: Throwable) {
        if (isDebugEnabled()) {
            Log.e(ELEVEN_LOGGER_TAG + " ", message, e)
        }
    }

    /**
     * Returns false as written, so no message lambda runs and nothing is logged.
     */
    fun isDebugEnabled(): Boolean {
        return false
    }
}
