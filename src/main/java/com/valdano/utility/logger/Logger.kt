/*
 * Thin facade that forwards debug and error calls to an injected strategy. Supplier overloads call
 * get() before delegating, so the message is always built. A lone throwable is logged with its
 * message, or an empty string when that is null.
 */
package com.valdano.utility.logger

import androidx.core.util.Supplier

class Logger(private val loggerStrategy: ILoggerStrategy) {

    fun debug(message: String) {
        loggerStrategy.debug(message)
    }

    fun debug(supplier: Supplier<String>) {
        debug(supplier.get())
    }

    fun error(message: String) {
        loggerStrategy.error(message)
    }

    fun error(throwable: Throwable) {
        error(throwable.message ?: "", throwable)
    }

    fun error(supplier: Supplier<String>) {
        error(supplier.get())
    }

    fun error(message: String, throwable: Throwable) {
        loggerStrategy.error(message, throwable)
    }
}
