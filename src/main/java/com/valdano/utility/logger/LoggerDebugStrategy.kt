/*
 * Writes messages to Android's Log under one tag, by default the bracketed module tag plus the
 * class name; for example, "net" and "Api" give "[net]Api".
 */
package com.valdano.utility.logger

import android.util.Log

class LoggerDebugStrategy(
    private val className: String,
    private val moduleTag: String,
    private val tag: String = "[$moduleTag]$className"
) : ILoggerStrategy {

    override fun debug(message: String) {
        Log.d(tag, message)
    }

    override fun error(message: String) {
        Log.e(tag, message)
    }

    override fun error(message: String, throwable: Throwable) {
        Log.e(tag, message, throwable)
    }
}
