/*
 * Logging singleton whose two methods have empty bodies.
 */
package com.valdano.utils

object Logger {
    fun log(msg: () -> Unit) {
    }

    fun printStackTrace(e: Exception) {
    }
}
