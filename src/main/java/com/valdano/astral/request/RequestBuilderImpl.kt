/*
 * A fluent builder collects the model, options, input and optional listener, then hands one
 * EdgeRequest to the manager that created it. The model, options and input must all be set before
 * execute, because their fields are lateinit and reading an unset one throws. On submit, a loader
 * is looked up in the registry by the model data's runtime class. A Throwable is thrown when no
 * loader is found.
 */
package com.valdano.astral.request

import com.valdano.astral.ModelData
import com.valdano.astral.RequestBuilder
import com.valdano.astral.RequestManager
import com.valdano.astral.load.model.BaseModel
import com.valdano.astral.load.model.ModelLoaderRegistry

class RequestBuilderImpl(private val requestManager: RequestManager) : RequestBuilder {

    private var isModelSet = false
    private lateinit var requestOptions: RequestOptions
    private lateinit var modelData: ModelData
    private lateinit var input: Any
    private var listener: RequestListener? = null

    fun load(model: ModelData): RequestBuilder {
        modelData = model
        isModelSet = true
        return this
    }

    override fun options(requestOptions: RequestOptions): RequestBuilderImpl {
        this.requestOptions = requestOptions
        return this
    }

    override fun input(input: Any): RequestBuilderImpl {
        this.input = input
        return this
    }

    override fun requestListener(listener: RequestListener?): RequestBuilderImpl {
        this.listener = listener
        return this
    }

    override suspend fun execute(): RequestResult? {
        return submit()
    }

    private suspend fun submit(): RequestResult? {
        // This throw happens before the manager's try block, so no listener callback fires for a
        // missing loader.
        val modelLoader = ModelLoaderRegistry.loader.build(
            modelData.javaClass,
            BaseModel::class.java
        ) ?: throw Throwable("no model found")
        val request = EdgeRequest(
            requestOptions = requestOptions,
            requestListener = listener,
            input = input,
            modelLoader = modelLoader,
            modelData = modelData
        )

        return requestManager.execute(request)
    }
}
