package com.valdano.harmony_core.sdk.contract

import com.valdano.astral.request.RequestResult
import com.valdano.harmony_core.sdk.data.model.TFInput

/**
 * Interface for executing TFLite tasks.
 */

interface TFLiteExecutor {

    /**
     * Executes a TFLite task with the given [TFInput].
     *
     * @param tfInput The input specifying the details of the TFLite task to execute.
     * @return A [RequestResult] representing the outcome of the TFLite execution.
     */
    suspend fun executeTFLite(tfInput: TFInput): RequestResult

}
