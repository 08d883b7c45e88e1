/*
 * Lazily reports that a metric increment was refused because the named flow had been stopped.
 */
package com.valdano.perf.metrics.traceFlow

internal class IncrementMetricStoppedMessage(
    private val metricName: String,
    private val flow: TraceFlow
) : () -> String {
    override fun invoke(): String {
        return "Cannot increment metric $metricName for trace ${flow.name} because it's been stopped"
    }
}
