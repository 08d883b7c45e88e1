/*
 * Lazily formats the exception's message; a null message prints as null.
 */
package com.valdano.perf.metrics.traceFlow

internal class DiscardFlowExceptionMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "Discard flow threw ${exception.message}"
    }
}
