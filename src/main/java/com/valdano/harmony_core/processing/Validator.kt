package com.valdano.harmony_core.processing

import com.valdano.harmony_core.dataprovider.HarmonyDataProvider
import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.UseCase

/**
 * Validator class responsible for validating the use cases.
 */
internal object Validator {

    /**
     * Checks the validity of the given use case.
     *
     * @param useCase The use case to be validated.
     * @param executionInput The input data for executing the use case.
     * @return The HarmonyResponse containing the validation result.
     */
    internal suspend fun checkValidity(useCase: UseCase, executionInput: ExecutionInput): HarmonyResponse {
        // getContract throws if HarmonyCore.init was never called, because the stored contract is
        // lateinit.
        HarmonyCoreContract.getContract().provideLogger()
            .debug("Validator", "Checking Validity of useCaseId: ${useCase.useCaseId}")
        // check if there are any executable steps
        if (useCase.listOfSteps.isEmpty()) {
            return FailureHarmonyResponse(FailureReason.NO_STEP_FOUND)
        }

        // Runs only after the step check, so a use case with no steps reports NO_STEP_FOUND even
        // if its data is also missing.
        if(!HarmonyDataProvider.isDataAvailable(useCase)) {
            return FailureHarmonyResponse(FailureReason.NO_DATA_AVAILABLE)
        }

        HarmonyCoreContract.getContract().provideLogger()
            .debug("Validator", "UseCase with useCaseId: ${useCase.useCaseId} is valid")
        // Success carries no payload; it only signals that both checks passed.
        return SuccessHarmonyResponse(null)
    }

}
