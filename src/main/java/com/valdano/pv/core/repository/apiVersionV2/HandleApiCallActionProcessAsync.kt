/*
 * Runs the API-call action request on the current coroutine with processSync. It then decodes the
 * reply with the response's Gson into TemplateData on success or GenericErrorResponse on failure.
 * A parse exception is logged with the sub-URL and body and not rethrown, so the callback is still
 * called once, with null in place of the object.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.network.base.pil.request.NetworkRequest
import com.valdano.network.base.pil.response.ResponseCallback

internal suspend fun NetworkRequest.handleApiCallActionProcessAsync(responseCallback: ResponseCallback<TemplateData, GenericErrorResponse>) {
    val networkResponse = processSync()
    if (networkResponse.isSuccess) {
        //Success response callback
        var successResponse: TemplateData? = null
        try {
            // Here successResponse is still null, so a throw below leaves it null for onSuccess.
            successResponse = networkResponse.gson.fromJson(
                networkResponse.response, TemplateData::class.java
            )
        } catch (e: Exception) {
            networkResponse.logNetworkResponseParseError(
                networkResponse.requestSubUrl, networkResponse.response ?: "NULL RESPONSE", e
            )
        }
        responseCallback.onSuccess(
            successResponse
        )
    } else {
        //Error response callback
        var errorResponse: GenericErrorResponse? = null
        try {
            errorResponse = networkResponse.gson.fromJson(
                networkResponse.response, GenericErrorResponse::class.java
            )
        } catch (e: Exception) {
            // Logging is the only handling. onError below then runs with errorResponse still null.
            networkResponse.logNetworkResponseParseError(
                networkResponse.requestSubUrl, networkResponse.response ?: "NULL RESPONSE", e
            )
        }
        responseCallback.onError(
            errorResponse
        )
    }
}
