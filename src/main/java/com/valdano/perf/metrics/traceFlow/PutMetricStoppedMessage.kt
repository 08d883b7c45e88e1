/*
 * Lazily reports that setting a metric value was refused because the flow had been stopped.
 */
package com.valdano.perf.metrics.traceFlow

internal class PutMetricStoppedMessage(
    private val metricName: String,
    private val flow: TraceFlow
) : () -> String {
    override fun invoke(): String {
        return "Cannot set value for metric $metricName for trace ${flow.name} because it's been stopped"
    }
}
