/*
 * Lazily formats the start-stage exception's message; a null message prints as null.
 */
package com.valdano.perf.metrics.traceFlow

internal class StartStageExceptionMessage(private val exception: Exception) : () -> String {
    override fun invoke(): String {
        return "Start stage threw ${exception.message}"
    }
}
