/*
 * A fixed message for when the last sequential stage is absent.
 */
package com.valdano.perf.metrics.traceFlow

internal object LastSequentialStageNullMessage : () -> String {
    override fun invoke(): String {
        return "Last Sequential stage is null"
    }
}
