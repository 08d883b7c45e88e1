/*
 * Holds everything one inference run needs: options, optional listener, the loader resolved for
 * the model data, and the raw input.
 */
package com.valdano.astral.request

import com.valdano.astral.ModelData
import com.valdano.astral.load.model.BaseModel
import com.valdano.astral.load.model.ModelLoader

data class EdgeRequest(
    val requestOptions: RequestOptions,
    val requestListener: RequestListener?,
    val modelLoader: ModelLoader<ModelData, BaseModel>,
    val modelData: ModelData,
    val input: Any
)
