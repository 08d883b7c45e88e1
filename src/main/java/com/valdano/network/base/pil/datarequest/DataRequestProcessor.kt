/*
 * Drives a DataRequest through execution and reports its outcome. processDataRequest is a suspend
 * entry point that takes an optional last interceptor, while executeSync runs a request with its
 * code, extras, and an optional processor and cancellation signal. Results come back through
 * processSuccess or processError, which carry the request type, code, extras and HTTP status, and
 * the multipart pair adds a flag marking the last response.
 */
package com.valdano.network.base.pil.datarequest

import android.content.Context
import com.valdano.network.base.pil.DataServiceInterceptor
import com.valdano.network.external.pil.datarequest.CancellationSignal
import com.valdano.network.external.pil.datarequest.NetworkClientType
import retrofit2.Response

interface DataRequestProcessor {
    suspend fun processDataRequest(
        context: Context,
        request: DataRequest,
        lastInterceptor: DataServiceInterceptor?
    )

    fun executeSync(
        context: Context,
        dataRequest: DataRequest,
        requestCode: Int,
        extras: HashMap<String, String>?,
        processor: DataRequestProcessor?,
        cancellationSignal: CancellationSignal?
    )

    fun processSuccess(
        response: Response<*>,
        requestTypeValue: Int,
        requestCode: Int,
        extras: HashMap<String, String>?,
        httpResponseCode: Int
    )

    /**
     * The error path takes the response body as a nullable String rather than a Response, along
     * with an errorType code and an optional message.
     */
    fun processError(
        requestType: NetworkClientType,
        requestCode: Int,
        errorType: Int,
        errorMessage: String?,
        extras: HashMap<String, String>?,
        response: String?,
        httpResponseCode: Int
    )

    fun processPhonePeMultipartSuccess(
        response: Response<*>,
        requestTypeValue: Int,
        requestCode: Int,
        extras: HashMap<String, String>?,
        httpResponseCode: Int,
        isLastResponse: Boolean
    )

    fun processPhonePeMultipartFailure(
        requestType: NetworkClientType,
        requestCode: Int,
        errorType: Int,
        errorMessage: String?,
        extras: HashMap<String, String>?,
        response: String?,
        httpResponseCode: Int,
        isLastResponse: Boolean
    )

    suspend fun logNetworkAnalytics(response: Response<*>?, request: DataRequest, errorType: Int)
}
