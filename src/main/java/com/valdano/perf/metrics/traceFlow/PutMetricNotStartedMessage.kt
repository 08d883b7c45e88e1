/*
 * Lazily reports that setting a metric value was refused because the named flow had not started.
 */
package com.valdano.perf.metrics.traceFlow

internal class PutMetricNotStartedMessage(
    private val metricName: String,
    private val flow: TraceFlow
) : () -> String {
    override fun invoke(): String {
        return "Cannot set value for metric $metricName for trace ${flow.name} because it's not started"
    }
}
