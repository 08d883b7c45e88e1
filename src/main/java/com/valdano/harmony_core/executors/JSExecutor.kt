/*
 * Hands a JS step to the JS runner supplied by the registered HarmonyCoreContract, passing the use
 * case, step, artifact id, path and input through unchanged and returning the runner's response.
 */
package com.valdano.harmony_core.executors

import com.valdano.harmony_core.sdk.contract.HarmonyCoreContract
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.UseCase

internal object JSExecutor {

    internal suspend fun enqueue(
        useCase: UseCase,
        useCaseStep: Step,
        artifactId: String,
        path: String,
        dataInput: Any?
    ): HarmonyResponse {
        return HarmonyCoreContract.getContract().provideJSRunner()
            .runJSCode(useCase, useCaseStep, artifactId, path, dataInput)
    }
}
