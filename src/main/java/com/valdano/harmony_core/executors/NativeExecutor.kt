/*
 * Runs one native step by passing its input to a NativeProcessor and wrapping the outcome in a
 * HarmonyResponse. A non-null output becomes a success, and a null output becomes a failure with
 * its own reason. Any Throwable from the processor is logged through the contract's logger and
 * returned as a runtime-error failure, so it does not propagate.
 */
package com.valdano.harmony_core.executors

import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.contract.NativeProcessor
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase

internal object NativeExecutor {

    internal suspend fun enqueue(
        useCase: UseCase,
        useCaseStep: Step,
        input: Any?,
        processor: NativeProcessor,
    ): HarmonyResponse {
        return try {
            val output = processor.execute(input)
            // A null output is reported as a failure, so a SuccessHarmonyResponse is only built
            // with a non-null value.
            if (null == output) {
                FailureHarmonyResponse(failureReason = FailureReason.NATIVE_STEP_OUTPUT_NULL)
            } else {
                SuccessHarmonyResponse(output)
            }
        } catch (e: Throwable) {
            // When the throwable has no message, e.message.toString() gives the text "null".
            HarmonyCoreContract.getContract().provideLogger().error(
                tag = "NativeExecutor",
                message = e.message.toString(),
                throwable = e,
            )
            return FailureHarmonyResponse(
                failureReason = FailureReason.NATIVE_STEP_RUNTIME_ERROR,
                failureMsg = e.message.toString(),
            )
        }
    }
}
