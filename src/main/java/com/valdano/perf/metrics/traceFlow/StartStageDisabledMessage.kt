/*
 * Builds the debug text, only when invoked, for a stage that starts while monitoring is disabled.
 */
package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.util.PodStage

internal class StartStageDisabledMessage(private val stageObj: PodStage) : () -> String {
    override fun invoke(): String {
        return "Performance Monitoring is disabled while starting stage ${stageObj.name}."
    }
}
