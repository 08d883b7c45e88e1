/*
 * Starts a named stage inside a TraceFlow once TraceFlowUtil allows it. Any subtrace with the same
 * name is replaced. The previous sequential stage is handed to sendPreviousStage, and timers are
 * resumed. A child trace is then created, registered in subtraces and given common attributes and
 * a START gauge. Non-parallel stages chain through lastSequentialStage, while parallel stages skip
 * that chain. Any exception is caught and reported to both the internal event manager and the
 * logger.
 */
package com.valdano.perf.metrics.traceFlow

import com.valdano.perf.analytics.DashInternalEventManager
import com.valdano.perf.logging.DashLogger
import com.valdano.perf.util.DashConstants
import com.valdano.perf.util.PodStage
import com.valdano.perf.util.Timer
import java.util.concurrent.ConcurrentHashMap

internal suspend fun TraceFlow.startStageBlock(stageObj: PodStage, isParallel: Boolean, stageStartTime: Timer) {
    try {
        val stage = stageObj.name
        // this.stage is assigned before the shouldStageStart check, so it changes even when the
        // stage is then refused.
        this.stage = stageObj
        if (TraceFlowUtil.shouldStageStart(stageObj, this, isParallel, flow.tenant)) {
            if (subtraces[stage] != null) {
                // A stage with the same name is already tracked; drop it before starting anew
                DashLogger.debug(DuplicateStageMessage(stage))
                subtraces.remove(stage)
            }

            if (!isParallel) {
                if (lastSequentialStage != null) {
                    DashLogger.debug(StageStoppingMessage(stage, this))
                    sendPreviousStage(stageStartTime, lastSequentialStage!!.name)
                }
                lastSequentialStage = stageObj
            }
            // The flow's stageTimer is resumed only when this stage will be the first entry in
            // subtraces.
            if (subtraces.isEmpty()) {
                stageTimer.resumeTimer()
            }
            TraceFlowUtil.validateAndResumeTimer(stageObj, this)

            DashLogger.debug(DashStageStartedMessage(stage))

            val stageTrace = TraceFlow.createTrace(
                this,
                stage,
                DashConstants.PodObjects(flow, this.stage),
                DashConstants.TraceFlowTimers(stageStartTime, null),
                null,
                null,
                ConcurrentHashMap(attributes)
            )
            stageTrace.frameMetricsAtStart = TraceFlowUtil.getCurrentFrameMetrics(stageTrace, DashConstants.EventType.STAGE, flow.tenant)
            subtraces[stage] = stageTrace
            TraceFlowUtil.putCommonAttributesForStage(stageTrace, this, stageObj.isUserStage)
            TraceFlowUtil.validateAndCaptureGauge(
                stageTrace,
                "START",
                DashConstants.EventType.STAGE.name,
                stageStartTime,
                flow.tenant
            )
        }
    } catch (e: Exception) {
        e.localizedMessage?.let {
            DashInternalEventManager.logExceptionInTraceFlow(name, "traceStageStart", it)
        }
        DashLogger.error(StartStageExceptionMessage(e))
    }
}
