/*
 * Lazily formats the metric name, its new Long value and the flow's name.
 */
package com.valdano.perf.metrics.traceFlow

internal class PutMetricValueMessage(
    private val metricName: String,
    private val value: Long,
    private val flow: TraceFlow
) : () -> String {
    override fun invoke(): String {
        return "Setting metric $metricName to $value on trace ${flow.name}"
    }
}
