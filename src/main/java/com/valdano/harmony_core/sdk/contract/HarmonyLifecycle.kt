/*
 * Callback interface the host supplies through provideLifeCycleHandler to observe a use case run.
 * It has a start and an end for the whole run, plus start, end and failure events for each stage
 * in sequential and parallel variants. All metadata defaults to an empty map.
 */
package com.valdano.harmony_core.sdk.contract

import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.enums.Stage

interface HarmonyLifecycle {
    fun onStart(useCaseId: String, triggerSrc: TriggerSrc, metadata: Map<Any, Any> = mapOf())
    /**
     * The defaults describe a successful finish: isFailed is false and there is no failureReason.
     */
    fun onEnd(useCaseId: String, isFailed : Boolean = false, failureReason : FailureReason? = null, metadata: Map<Any, Any> = mapOf())
    fun onSequentialStageStart(useCaseId: String, stage: Stage, metadata: Map<Any, Any> = mapOf())
    fun onParallelStageStart(useCaseId: String, stage: Stage, metadata: Map<Any, Any> = mapOf())
    fun onSequentialStageEnd(useCaseId: String, stage: Stage, metadata: Map<Any, Any> = mapOf())
    fun onParallelStageEnd(useCaseId: String, stage: Stage, metadata: Map<Any, Any> = mapOf())
    fun onSequentialStageFailed(useCaseId: String, stage: Stage, failureReason: FailureReason, metadata: Map<Any, Any> = mapOf())
    fun onParallelStageFailed(useCaseId: String, stage: Stage, failureReason: FailureReason, metadata: Map<Any, Any> = mapOf())
    fun onSubStage(useCaseId: String, stage: Stage, metadata: Map<Any, Any> = mapOf())

}
