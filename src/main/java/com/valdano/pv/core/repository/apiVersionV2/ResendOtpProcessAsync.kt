/*
 * Calls processSync on the request from a suspend function and reports the outcome through a
 * ResponseCallback, calling either onSuccess or onError, never both. The body is parsed as
 * TemplateData when isSuccess is true and as GenericErrorResponse otherwise. A parse exception is
 * logged with the sub-URL and body, and null is passed on instead of the exception.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.network.base.pil.request.NetworkRequest
import com.valdano.network.base.pil.response.ResponseCallback

suspend fun NetworkRequest.resendOtpProcessAsync(
    callback: ResponseCallback<TemplateData, GenericErrorResponse>
) {
    with(processSync()) {
        if (isSuccess) {
            val successResponse =
                try {
                    gson.fromJson(response, TemplateData::class.java)
                } catch (e: Exception) {
                    logNetworkResponseParseError(
                        requestSubUrl, response ?: "NULL RESPONSE", e
                    )
                    // This null reaches onSuccess, so the callback must treat a null success body
                    // as a failure.
                    null
                }
            callback.onSuccess(successResponse)
        } else {

            val errorResponse =
                try {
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
