/*
 * Calls processSync for OTP validation from a suspend function and delivers the decoded result to
 * a ResponseCallback. The result's isSuccess flag decides whether the body is read as TemplateData
 * or as GenericErrorResponse. The matching callback method is then invoked, never both.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.network.base.pil.request.NetworkRequest
import com.valdano.network.base.pil.response.ResponseCallback

suspend fun NetworkRequest.validateOtpProcessAsync(
    callback: ResponseCallback<TemplateData, GenericErrorResponse>
) {
    with(processSync()) {
        if (isSuccess) {
            val successResponse =
                try {
                    gson.fromJson(response, TemplateData::class.java)
                } catch (e: Exception) {
                    // Logging uses the literal NULL RESPONSE when the body is null, the exception
                    // is swallowed, and onSuccess receives null.
                    logNetworkResponseParseError(requestSubUrl, response ?: "NULL RESPONSE", e)
                    null
                }
            callback.onSuccess(successResponse)
        } else {

            val errorResponse =
                try {
                    gson
                        .fromJson(
                            response, GenericErrorResponse::class.java
                        )
                } catch (e: Exception) {
                    logNetworkResponseParseError(requestSubUrl, response ?: "NULL RESPONSE", e)
                    null
                }
            callback.onError(errorResponse)
        }
    }
}
