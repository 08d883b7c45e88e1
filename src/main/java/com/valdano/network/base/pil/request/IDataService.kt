/*
 * Declares the contract for running data requests, either synchronously from a DataRequest or
 * GenericRestData, or as suspending calls that process a request and resolve an anchor from a
 * NetworkResponse.
 */
package com.valdano.network.base.pil.request

import android.content.Context

import com.valdano.network.base.pil.DataServiceInterceptor
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.base.pil.datarequest.DataRequestProcessor
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.GenericRestData
import com.valdano.network.external.pil.datarequest.CancellationSignal

interface IDataService {
    /**
     * The two executeSync overloads put cancellationSignal and processor in opposite orders, so
     * named arguments keep calls unambiguous when editing either one.
     */
    fun executeSync(
        context: Context,
        dataRequest: DataRequest,
        requestCode: Int,
        extras: java.util.HashMap<String, String>?,
        processor: DataRequestProcessor?,
        cancellationSignal: CancellationSignal?,
    )

    fun executeSync(
        context: Context,
        genericRestData: GenericRestData,
        requestCode: Int,
        extras: java.util.HashMap<String, String>?,
        cancellationSignal: CancellationSignal?,
        processor: DataRequestProcessor?,
    )


    /**
     * Returns a function that takes five strings (checksum, channel, previous action, destination
     * action, nature) and returns nothing.
     */
    fun analyticsManager(): (
        checksum: String,
        channelId: String, previousAction: String, destinationAction: String, nature: String
    ) -> Unit

    /**
     * lastInterceptor defaults to null, so callers may leave it out.
     */
    suspend fun processDataRequest(
        context: Context,
        request: DataRequest,
        lastInterceptor: DataServiceInterceptor? = null
    )


    /**
     * Suspends; extras may be null.
     */
    suspend fun resolveAnchor(networkResponse: NetworkResponse, requestAnchorName:String, extras: java.util.HashMap<String, String>?)
}
