/*
 * Declares the callbacks that hand request results back to a caller. There is a success and error
 * pair for single responses, and a multipart pair whose isLastResponse flag marks the final part
 * of a series.
 */
package com.valdano.network.external.datarequest

import com.valdano.network.external.pil.datarequest.NetworkClientType
import java.util.HashMap

import retrofit2.Response

interface DataRequestProcessor {

    /**
     * Success passes the request type as a raw Int, while both failure callbacks take a
     * NetworkClientType value.
     */
    fun processSuccess(
        response: Response<*>,
        requestTypeValue: Int,
        requestCode: Int,
        extras: HashMap<String, String>?,
        httpResponseCode: Int
    )

    /**
     * The response parameter carries the error body as text and may be null, unlike the typed
     * Retrofit response on success.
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

}
