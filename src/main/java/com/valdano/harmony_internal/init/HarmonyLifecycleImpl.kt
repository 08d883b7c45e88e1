/*
 * Translates the core SDK's lifecycle callbacks for a use case run into UseCaseFlowHelper calls
 * that open and close a flow and its stages. Each start callback opens a flow or stage keyed by
 * the use case id. End and failed callbacks close the stage through the same helper method and
 * differ only in the failure flag and reason. Every metadata map is ignored, and sub-stage
 * callbacks do nothing.
 */
package com.valdano.harmony_internal.init

import com.valdano.harmony_core.sdk.contract.HarmonyLifecycle
import com.valdano.harmony_core.sdk.contract.TriggerSrc
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.enums.Stage
import com.valdano.harmony_internal.dash.UseCaseFlowHelper

internal object HarmonyLifecycleImpl : HarmonyLifecycle {
    override fun onStart(useCaseId: String, triggerSrc: TriggerSrc, metadata: Map<Any, Any>) {
        UseCaseFlowHelper.startFlow(useCaseId, triggerSrc)
    }

    override fun onEnd(useCaseId: String, isFailed: Boolean, failureReason: FailureReason?, metadata: Map<Any, Any>) {
        UseCaseFlowHelper.endFlow(useCaseId, isFailed, failureReason)
    }

    override fun onSequentialStageStart(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) {
        UseCaseFlowHelper.startSequentialStage(useCaseId, stage)
    }

    override fun onSequentialStageEnd(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) {
        // A normal end passes false with no reason. onSequentialStageFailed makes this same call
        // with true and the reason, and the parallel pair below follows the same pattern.
        UseCaseFlowHelper.endSequentialStage(useCaseId, stage, false, null)
    }

    override fun onSequentialStageFailed(
        useCaseId: String,
        stage: Stage,
        failureReason: FailureReason,
        metadata: Map<Any, Any>
    ) {
        UseCaseFlowHelper.endSequentialStage(useCaseId, stage, true, failureReason)
    }

    override fun onParallelStageStart(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) {
        UseCaseFlowHelper.startParallelStage(useCaseId, stage)
    }

    override fun onParallelStageEnd(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) {
        UseCaseFlowHelper.endParallelStage(useCaseId, stage, false, null)
    }

    override fun onParallelStageFailed(
        useCaseId: String,
        stage: Stage,
        failureReason: FailureReason,
        metadata: Map<Any, Any>
    ) {
        UseCaseFlowHelper.endParallelStage(useCaseId, stage, true, failureReason)
    }

    override fun onSubStage(useCaseId: String, stage: Stage, metadata: Map<Any, Any>) {
    }

}
