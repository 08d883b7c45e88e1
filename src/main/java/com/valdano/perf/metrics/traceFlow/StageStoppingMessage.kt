/*
 * Invoking requires flow.lastSequentialStage to be non-null at that moment; otherwise !! throws
 * NullPointerException.
 */
package com.valdano.perf.metrics.traceFlow

internal class StageStoppingMessage(
    private val stageName: String,
    private val flow: TraceFlow
) : () -> String {
    override fun invoke(): String {
        return "Stage $stageName is stopping ${flow.lastSequentialStage!!.name}"
    }
}
