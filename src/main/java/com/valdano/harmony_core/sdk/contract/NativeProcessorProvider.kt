package com.valdano.harmony_core.sdk.contract

import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.UseCase

/**
 * Gives the native processor that runs a NATIVE step.
 */
interface NativeProcessorProvider {
    fun getNativeProcessorForUseCase(useCase: UseCase, step: Step, processorId: String, artifact: Artifact): NativeProcessor
}
