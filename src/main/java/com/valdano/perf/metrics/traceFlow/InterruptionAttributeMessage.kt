/*
 * Lazily reports the IS_FLOW_INTERRUPTED attribute being set to the given interruption type on a
 * flow.
 */
package com.valdano.perf.metrics.traceFlow

internal class InterruptionAttributeMessage(
    private val interruptionType: String,
    private val flow: TraceFlow
) : () -> String {
    override fun invoke(): String {
        return "Setting attribute IS_FLOW_INTERRUPTED to $interruptionType on trace ${flow.name}"
    }
}
