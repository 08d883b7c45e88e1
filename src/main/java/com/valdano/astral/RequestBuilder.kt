package com.valdano.astral

import com.valdano.astral.request.RequestListener
import com.valdano.astral.request.RequestOptions
import com.valdano.astral.request.RequestResult

/**
 * RequestBuilder interface to build request using different api
 */
interface RequestBuilder {


    /**
     * returns [RequestBuilder] to load input for execute request.
     * @param input The input to load to execute in edge request
     */
    fun input(input: Any): RequestBuilder

    /**
     * returns [RequestBuilder] to request options for specifying options for edge request.
     *
     * @param requestOptions A holder class for holding options for the request
     */
    fun options(requestOptions: RequestOptions): RequestBuilder

    /**
     * returns [RequestBuilder] to [RequestListener] for receiving updates from different commands.
     * @param listener A listener for upcoming different commands
     */
    fun requestListener(listener: RequestListener?): RequestBuilder

    /**
     * executes the request and returns its [RequestResult]
     */
    suspend fun execute(): RequestResult?
}
