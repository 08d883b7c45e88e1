/*
 * Builds the log text for a stage-stop exception's message, only when invoked.
 */
package com.valdano.perf.metrics.traceFlow

internal class StopStageErrorMessage(private val exception: Exception) : () -> String {

    override fun invoke(): String {
        return "Stopping stage threw ${exception.message}"
    }
}
