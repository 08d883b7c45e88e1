/*
 * Lazily combines the rejected metric name with the supplied error text, appended after a fixed
 * sentence.
 */
package com.valdano.perf.metrics.traceFlow

internal class IncrementMetricInvalidNameMessage(
    private val metricName: String,
    private val err: String
) : () -> String {
    override fun invoke(): String {
        return "Cannot increment metric $metricName. Metric name is invalid. $err"
    }
}
