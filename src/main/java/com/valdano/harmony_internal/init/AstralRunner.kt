/*
 * Runs one TFLite model request for the core SDK. It wraps the TFInput's inference object in a
 * pre-processor and a post-processor that pass data through unchanged, then hands the model data,
 * options, listener and input to the Cassini builder on the caller's coroutine context.
 */
package com.valdano.harmony_internal.init

import com.valdano.astral.Cassini
import com.valdano.astral.request.PostProcessor
import com.valdano.astral.request.PreProcessor
import com.valdano.astral.request.RequestOptions
import com.valdano.astral.request.RequestResult
import com.valdano.harmony_core.sdk.contract.TFLiteExecutor
import com.valdano.harmony_core.sdk.data.model.TFInput
import kotlin.coroutines.coroutineContext

internal object AstralRunner : TFLiteExecutor {
    override suspend fun executeTFLite(tfInput: TFInput): RequestResult {
        val requestOptions = RequestOptions(
            object : PreProcessor {
                override val inferenceObject: Any
                    get() = tfInput.inferenceObject

                override fun preProcess(dict: Map<String, Int>?, input: Any): Any {
                    return input
                }
            },
            object : PostProcessor {
                override fun postProcess(labels: List<String>?, input: Any, tfOutput: Any): Any {
                    return tfOutput
                }
            },
            tfInput.runType,
            tfInput.runSignature
        )
        // The request runs on the current coroutine context. The !! throws a NullPointerException
        // if execute returns null instead of a result.
        return Cassini
            .with(coroutineContext)
            .load(tfInput.modelData)
            .options(requestOptions)
            .requestListener(tfInput.loggingRequestListener)
            .input(tfInput.inputData)
            .execute()!!
    }
}
