/*
 * Bundles one TFLite run: input, loaded model data, inference object and logging listener. The run
 * type defaults to RUN and the signature to empty.
 */
package com.valdano.harmony_core.sdk.data.model

import com.valdano.astral.load.model.tflite.TFLiteModelData
import com.valdano.astral.request.RequestListener
import com.valdano.astral.request.RunType

data class TFInput(
    val inputData: Any,
    val modelData: TFLiteModelData,
    val inferenceObject: Any,
    val loggingRequestListener: RequestListener,
    val runType: RunType = RunType.RUN,
    val runSignature: String = ""
)
