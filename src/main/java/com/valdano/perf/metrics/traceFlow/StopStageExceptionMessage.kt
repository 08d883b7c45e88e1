/*
 * Lazily formats the stop-stage exception's message; a null message prints as null.
 */
package com.valdano.perf.metrics.traceFlow

internal class StopStageExceptionMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "Stopping stage threw ${exception.message}"
    }
}
