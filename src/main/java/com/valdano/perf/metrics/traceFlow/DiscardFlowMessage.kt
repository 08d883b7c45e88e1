/*
 * Lazily builds text reporting that the named flow is discarded unlogged.
 */
package com.valdano.perf.metrics.traceFlow

internal class DiscardFlowMessage(private val flow: TraceFlow) : () -> String {
    override fun invoke(): String {
        return "Discarding ${flow.name} flow and it won't be logged"
    }
}
