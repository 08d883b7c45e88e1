package com.valdano.astral

import com.valdano.astral.request.EdgeRequest
import com.valdano.astral.request.RequestResult
import java.net.URISyntaxException

/**
 * Interface which acts like Entry point for Astral to
 * start building request.
 */
interface RequestManager {


    /**
     * returns a [RequestBuilder] to start building the edge request.
     * @param model A ModelData to load the edge request
     */
    fun load(model: ModelData): RequestBuilder

    /**
     * @see [RequestBuilder]
     */
    @Throws(URISyntaxException::class)
    suspend fun execute(edgeRequest: EdgeRequest): RequestResult?
}
