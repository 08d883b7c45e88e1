/*
 * Routes a use-case step to one of three executors (native, Astral or JS), always through the same
 * two wrappers. The outer one is LifeCycleBlock.inParallelStage with that executor's stage
 * constant, the use case's id and ExceptionTag.HARMONY_RESPONSE. Inside it,
 * SessionManager.runExecutor is keyed by the same use case id. The HarmonyResponse the executor
 * produces becomes the value handed back to the caller.
 */
package com.valdano.harmony_core.executors

import com.valdano.harmony_core.exception.ExceptionTag
import com.valdano.harmony_core.lifecycle.LifeCycleBlock
import com.valdano.harmony_core.processing.SessionManager
import com.valdano.harmony_core.sdk.contract.NativeProcessor
import com.valdano.harmony_core.sdk.data.enums.Stage
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.UseCase

internal object ExecutorManager {

    internal suspend fun enqueueNative(
        useCase: UseCase,
        useCaseStep: Step,
        input: Any?,
        processor: NativeProcessor
    ): HarmonyResponse = LifeCycleBlock.inParallelStage(
        Stage.NATIVE_EXECUTION,
        useCase.useCaseId,
        ExceptionTag.HARMONY_RESPONSE
    ) {
        SessionManager.runExecutor(useCase.useCaseId) {
            NativeExecutor.enqueue(useCase, useCaseStep, input, processor)
        }
    }

    /**
     * Unlike the native and JS entry points, input must be non-null here, and an inference object
     * and artifact are also required.
     */
    internal suspend fun enqueueAstral(
        useCase: UseCase,
        useCaseStep: Step,
        input: Any,
        inferenceObject: Any,
        artifact: Artifact
    ): HarmonyResponse = LifeCycleBlock.inParallelStage(
        Stage.ASTRAL_EXECUTION,
        useCase.useCaseId,
        ExceptionTag.HARMONY_RESPONSE
    ) {
        SessionManager.runExecutor(useCase.useCaseId) {
            // The run type and signature are read from the step here and passed as separate
            // arguments, so AstralExecutor gets them alongside the step itself.
            val runType = useCaseStep.runType
            val runSignature = useCaseStep.runSignature
            AstralExecutor.enqueue(
                useCase,
                useCaseStep,
                input,
                inferenceObject,
                artifact,
                runType,
                runSignature
            )
        }
    }

    internal suspend fun enqueueJs(
        useCase: UseCase, useCaseStep: Step,
        artifactId: String,
        path: String,
        dataInput: Any?
    ): HarmonyResponse = LifeCycleBlock.inParallelStage(
        Stage.JS_EXECUTION,
        useCase.useCaseId,
        ExceptionTag.HARMONY_RESPONSE
    ) {
        SessionManager.runExecutor(useCase.useCaseId) {
            JSExecutor.enqueue(useCase, useCaseStep, artifactId, path, dataInput)
        }
    }
}
