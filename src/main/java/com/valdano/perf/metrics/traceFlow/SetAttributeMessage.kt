/*
 * Lazily formats an attribute write as attribute, value and the name of its target flow.
 */
package com.valdano.perf.metrics.traceFlow

internal class SetAttributeMessage(
    private val attribute: String,
    private val value: String,
    private val flow: TraceFlow
) : () -> String {
    override fun invoke(): String {
        return "Setting attribute $attribute to $value on trace ${flow.name}"
    }
}
