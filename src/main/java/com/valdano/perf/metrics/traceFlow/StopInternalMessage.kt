/*
 * Builds the log text announcing that the given trace is stopping.
 */
package com.valdano.perf.metrics.traceFlow

internal class StopInternalMessage(private val flow: TraceFlow) : () -> String {
    override fun invoke(): String {
        return " Trace ${flow.name} stopping"
    }
}
