/*
 * Runs one use-case step as a TFLite inference. It builds a TFInput that points at the step's
 * model under the artifact's tf folder and passes it to the contract's executeTFLite. The outcome
 * is mapped to a failure or success HarmonyResponse.
 */
package com.valdano.harmony_core.executors

import com.valdano.astral.load.model.tflite.TFLiteModelData
import com.valdano.astral.request.ErrorResult
import com.valdano.astral.request.RunType
import com.valdano.astral.request.SuccessResult
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.TFInput
import com.valdano.harmony_core.sdk.data.model.UseCase
import java.io.File

object AstralExecutor {

    internal suspend fun enqueue(
        useCase: UseCase,
        useCaseStep: Step,
        input: Any,
        inferenceObject: Any,
        artifact : Artifact,
        runType: RunType,
        runSignature: String
    ): HarmonyResponse {
        // The directory URI is File(artifactPath + "/tf", resource) resolved to an absolute path
        // and prefixed by getURIFilePath. Labels and dictionary are not fetched, so only the model
        // file is loaded.
        val i = TFInput(
            inputData = input,
            modelData = TFLiteModelData(
                modelName = "model",
                directoryURI = getURIFilePath(
                    File(
                        "${artifact.artifactPath}/tf",
                        useCaseStep.resource
                    ).absolutePath
                ),
                fetchLabel = false,
                fetchDictionary = false,
            ),
            inferenceObject = inferenceObject,
            loggingRequestListener = TFExecutionDefaultLoggingListener(),
            runType = runType,
            runSignature = runSignature
        )

        // Any result that is not an ErrorResult is cast to SuccessResult, so any other result type
        // would throw a ClassCastException here.
        return when (val result = HarmonyCoreContract.getContract().executeTFLite(i)) {
            is ErrorResult -> FailureHarmonyResponse(
                failureReason = FailureReason.ASTRAL_STEP_ERROR_RESULT,
                failureMsg = result.throwable.message.toString()
            )

            else -> SuccessHarmonyResponse((result as SuccessResult).output)
        }
    }

    /**
     * Prepends the scheme to the path exactly as given; characters in the path are not encoded.
     */
    private fun getURIFilePath(path: String): String = "file:///$path"
}
