/*
 * Wraps a suspend block in stage lifecycle notifications for a use case. There is a sequential
 * form and a parallel form, and they differ only in which handler callbacks they call. Each call
 * reports the start, runs the block through runBlock, and then reports failed or end depending on
 * whether the result is a FailureHarmonyResponse.
 */
package com.valdano.harmony_core.lifecycle

import com.valdano.harmony_core.exception.ExceptionHandler
import com.valdano.harmony_core.exception.ExceptionTag
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.data.enums.Stage
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse

internal object LifeCycleBlock {
    internal suspend fun <T> inSequentialStage(
        stage: Stage,
        useCaseId: String,
        exceptionTag: ExceptionTag,
        block: suspend () -> T
    ): T {
        // Passes an empty metadata map, so the handler still gets a map when the caller has none.
        return inSequentialStage(stage, useCaseId, emptyMap(), exceptionTag, block)
    }

    internal suspend fun <T> inSequentialStage(
        stage: Stage,
        useCaseId: String,
        metaData: Map<Any, Any>,
        exceptionTag: ExceptionTag,
        block: suspend () -> T
    ): T {
        // Start is reported before the block runs, so the handler hears of the stage even if the
        // block throws.
        HarmonyCoreContract.getContract().provideLifeCycleHandler()
            .onSequentialStageStart(useCaseId, stage, metaData)

        val result = runBlock(exceptionTag, useCaseId, stage, block)

        // Failure is decided only by the result's runtime type. Any other value, including a
        // non-response type, leads to the end callback.
        if (result is FailureHarmonyResponse) {
            val failureReason = result.failureReason
            HarmonyCoreContract.getContract().provideLifeCycleHandler()
                .onSequentialStageFailed(useCaseId, stage, failureReason, metaData)
        } else {
            HarmonyCoreContract.getContract().provideLifeCycleHandler()
                .onSequentialStageEnd(useCaseId, stage, metaData)
        }
        return result
    }


    internal suspend fun <T> inParallelStage(
        stage: Stage,
        useCaseId: String,
        exceptionTag: ExceptionTag,
        block: suspend () -> T
    ): T {
        return inParallelStage(stage, useCaseId, mapOf(), exceptionTag, block)
    }

    internal suspend fun <T> inParallelStage(
        stage: Stage,
        useCaseId: String,
        metaData: Map<Any, Any>,
        exceptionTag: ExceptionTag,
        block: suspend () -> T
    ): T {
        HarmonyCoreContract.getContract().provideLifeCycleHandler()
            .onParallelStageStart(useCaseId, stage, metaData)

        val result = runBlock(exceptionTag, useCaseId, stage, block)

        if (result is FailureHarmonyResponse) {
            val failureReason = result.failureReason
            HarmonyCoreContract.getContract().provideLifeCycleHandler()
                .onParallelStageFailed(useCaseId, stage, failureReason, metaData)
        } else {
            HarmonyCoreContract.getContract().provideLifeCycleHandler()
                .onParallelStageEnd(useCaseId, stage, metaData)
        }
        return result
    }

    private suspend fun <T> runBlock(
        exceptionTag: ExceptionTag,
        useCaseId: String,
        stage: Stage,
        block: suspend () -> T
    ): T = try {
        block()
    } catch (throwable: Throwable) {
        // For useCaseId "u1", this builds "UseCaseId=u1, stage=" followed by the stage's enum name
        // and a semicolon.
        val message = "UseCaseId=${useCaseId}, stage=${stage.name};"
        // The handler's return value becomes the block's result, so the failure callback only
        // follows if that value is a FailureHarmonyResponse.
        ExceptionHandler.handleException(
            exceptionTag = exceptionTag,
            tag = message,
            t = throwable
        )
    }
}
