/*
 * Calls processSync on the request from a suspend function, then decodes the body by outcome:
 * TemplateData for success and GenericErrorResponse for failure. Either onSuccess or onError runs,
 * never both. Parse exceptions are caught and logged with the sub-URL and the body, or with the
 * literal NULL RESPONSE when the body is null. No parsing exception reaches the caller.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.network.base.pil.request.NetworkRequest
import com.valdano.network.base.pil.response.ResponseCallback

suspend fun NetworkRequest.submitSectionProcessAsync(
    callback: ResponseCallback<TemplateData, GenericErrorResponse>
) {
    with(processSync()) {
        if (isSuccess) {
            val successResponse = try {
                gson.fromJson(response, TemplateData::class.java)
            } catch (e: Exception) {
                logNetworkResponseParseError(
                    requestSubUrl, response ?: "NULL RESPONSE", e
                )
                null
            }
            callback.onSuccess(successResponse)
        } else {

            val errorResponse = try {
                gson.fromJson(
                    response, GenericErrorResponse::class.java
                )
            } catch (e: Exception) {
                logNetworkResponseParseError(
                    requestSubUrl, response ?: "NULL RESPONSE", e
                )
                null
            }
            callback.onError(errorResponse)
        }
    }
}
