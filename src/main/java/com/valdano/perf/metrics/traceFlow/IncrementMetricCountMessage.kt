/*
 * Reads counter.count and flow.name only when invoked, so the text shows their values at
 * formatting time.
 */
package com.valdano.perf.metrics.traceFlow

internal class IncrementMetricCountMessage(
    private val metricName: String,
    private val counter: Counter,
    private val flow: TraceFlow
) : () -> String {
    override fun invoke(): String {
        return "Incrementing metric $metricName to ${counter.count} on trace ${flow.name}"
    }
}
