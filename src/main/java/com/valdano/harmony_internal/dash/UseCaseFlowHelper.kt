/*
 * Keeps one performance trace flow per use case id and records stages on it. startFlow creates and
 * starts the flow, tags it with the trigger source, and registers it in a map keyed by id. Every
 * other method looks the flow up there and returns silently if none is registered, so calls before
 * startFlow or after endFlow do nothing. Sequential stages are started and stopped on the flow
 * directly. A parallel stage's end is timestamped at call time and sent later on the dash
 * single-thread task scope.
 */
package com.valdano.harmony_internal.dash

import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.enums.Stage
import com.valdano.perf.DashFlowGlobal
import com.valdano.perf.concurrencyUtils.DashExecutor
import com.valdano.perf.util.Clock
import com.valdano.perf.util.PodFlow

import java.util.HashMap
import kotlinx.coroutines.launch

internal object UseCaseFlowHelper {
    /**
     * Keyed by use case id; calling startFlow again with the same id overwrites the earlier entry.
     */
    private var useCaseFlows : HashMap<String, PodFlow> = HashMap()

    internal fun startFlow(useCaseId: String, triggerSrc: TriggerSrc) {
        val flow = UseCaseFlow(useCaseId)
        val startStage = UseCaseStage(Stage.FLOW_START)
        val traceFlow = DashFlowGlobal.createAndStartPodFlow(flow, startStage)
        traceFlow.enableFlowInBG()
        traceFlow.putAttribute("INITIATION_SOURCE", triggerSrc.name)
        traceFlow.putAttribute("FLOW_TYPE", "USE_CASE_FLOW")
        useCaseFlows[useCaseId] = flow
    }

    internal fun endFlow(useCaseId: String, isFailed: Boolean, failureReason: FailureReason?) {
        val flow = useCaseFlows[useCaseId] ?: return
        val traceFlow = DashFlowGlobal.getFlow(flow)
        // A failed exit with a null reason becomes the text "null", because toString() on a null
        // value gives "null"; a reason of NOT_INIT gives "NOT_INIT".
        val flowExit = if (isFailed) failureReason?.name.toString() else "SUCCESS_FLOW_END"
        traceFlow.putAttribute("FLOW_EXIT", flowExit)
        traceFlow.stop()
        // Removed only after stop, so any later stage call for this id becomes a no-op.
        useCaseFlows.remove(key = useCaseId)
    }

    internal fun startSequentialStage(useCaseId: String, stage: Stage) {
        val flow = useCaseFlows[useCaseId] ?: return
        val podStage = UseCaseStage(stage = stage)
        DashFlowGlobal.getFlow(flow).startStage(podStage)
    }

    internal fun endSequentialStage(useCaseId: String, stage: Stage, isFailed: Boolean, failureReason: FailureReason?) {
        val flow = useCaseFlows[useCaseId] ?: return
        val stageExit = if (isFailed) failureReason?.name.toString() else "SUCCESSFUL_STAGE_END"
        val traceFlow = DashFlowGlobal.getFlow(flow)
        // The exit attribute is keyed by stage.name, so it must match the name UseCaseStage
        // reported when the stage was started.
        traceFlow.putStageAttribute(stage.name, "STAGE_EXIT", stageExit)
        traceFlow.stopStage()
    }

    internal fun startParallelStage(useCaseId: String, stage: Stage) {
        val flow = useCaseFlows[useCaseId] ?: return
        val podStage = UseCaseStage(stage)
        DashFlowGlobal.getFlow(flow).startParallelStage(podStage)
    }

    internal fun endParallelStage(useCaseId: String, stage: Stage, isFailed: Boolean, failureReason: FailureReason?) {
        val flow = useCaseFlows[useCaseId] ?: return
        val stageExit = if (isFailed) failureReason?.name.toString() else "SUCCESSFUL_STAGE_END"
        val podStage = UseCaseStage(stage)
        val traceFlow = DashFlowGlobal.getFlow(flow)
        traceFlow.putStageAttribute(stage.name, "STAGE_EXIT", stageExit)
        // The time is read here, before launching, so the recorded end is the moment of this call
        // and not the moment the background task runs.
        val time = Clock.time
        DashExecutor.SingleThreadTask.dashTaskScope.launch { traceFlow.sendPreviousStage(time, podStage.name) }
    }
}
