/*
 * Lazily reports a skipped attribute write, naming the attribute, value and flow.
 */
package com.valdano.perf.metrics.traceFlow

internal class PutAttributeNotStartedMessage(
    private val attribute: String,
    private val value: String,
    private val flow: TraceFlow
) : () -> String {
    /**
     * Calls flow.hasStarted() and flow.isStopped() only now, so the text shows their state at
     * invocation time.
     */
    override fun invoke(): String {
        return "Not Setting attribute $attribute to $value on trace ${flow.name} since flow is either " +
            "not started ${flow.hasStarted()} or stopped ${flow.isStopped()}"
    }
}
