/*
 * Lazily formats a failed attribute write with attribute, value, flow name and the exception's
 * message appended last.
 */
package com.valdano.perf.metrics.traceFlow

internal class SetAttributeFailedMessage(
    private val attribute: String,
    private val value: String,
    private val flow: TraceFlow,
    private val exception: Exception
) : () -> String {
    override fun invoke(): String {
        return "Can not set attribute $attribute to $value on trace ${flow.name} ${exception.message}"
    }
}
