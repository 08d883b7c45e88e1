/*
 * Lazily reports an attribute write that was skipped, naming attribute, value and flow, because
 * dash was disabled.
 */
package com.valdano.perf.metrics.traceFlow

internal class PutAttributeDisabledMessage(
    private val attribute: String,
    private val value: String,
    private val flow: TraceFlow
) : () -> String {
    override fun invoke(): String {
        return "Not Setting attribute $attribute to $value on trace ${flow.name} since dash is disabled"
    }
}
