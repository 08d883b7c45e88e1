/*
 * Lazily formats a notice that the named trace has started.
 */
package com.valdano.perf.metrics.traceFlow

internal class TraceStartedMessage(private val flow: TraceFlow) : () -> String {
    override fun invoke(): String {
        return "Trace ${flow.name} started"
    }
}
