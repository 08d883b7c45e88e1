/*
 * Exposes debug and error logging calls that take the message as a lambda, so callers pass a text
 * builder rather than a built string.
 */
package com.valdano.perf.logging

internal object DashLogger {
    private var isLoggingEnabled = true

    fun debug(message: () -> String) {
    }

    fun error(message: () -> String) {
    }

    fun error(message: () -> String, throwable: Throwable) {
    }
}
