package com.valdano.astral.load.model

import com.valdano.astral.request.RequestOptions

/**
 * This is the base interface for all the model types like [com.valdano.astral.load.model.tflite.TFLiteModel]
 */
interface BaseModel {

    /**
     * Prediction Api which will run on top of the declared model
     * @param input Input Provided by the user.
     *
     * @return the type of the user's wish
     */

    suspend fun predict(input: Any, options: RequestOptions): Any?

    /**
     * Frees what the model holds once the cache has dropped it.
     */
    fun close()
}
