/*
 * Stateless supplier of the fixed log text for a disabled stage stop.
 */
package com.valdano.perf.metrics.traceFlow

internal object StopStageDisabledMessage : () -> String {
    override fun invoke(): String {
        return "Performance Monitoring is disabled while stopping stage."
    }
}
