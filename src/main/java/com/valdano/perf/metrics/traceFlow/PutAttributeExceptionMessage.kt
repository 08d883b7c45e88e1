/*
 * Lazily formats the put-attribute exception's message; a null message prints as null.
 */
package com.valdano.perf.metrics.traceFlow

internal class PutAttributeExceptionMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "put attribute threw ${exception.message}"
    }
}
