/*
 * Lazily combines a rejected metric name with the error text explaining why setting it failed.
 */
package com.valdano.perf.metrics.traceFlow

internal class PutMetricInvalidNameMessage(
    private val metricName: String,
    private val err: String
) : () -> String {
    override fun invoke(): String {
        return "Cannot set value for metric $metricName. Metric name is invalid. $err"
    }
}
