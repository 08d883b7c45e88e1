/*
 * Calls processSync for the image upload from a suspend function and hands the result to a
 * ResponseCallback typed for DocumentMetaData. A successful response is decoded as
 * DocumentMetaData and an unsuccessful one as GenericErrorResponse.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.network.base.pil.request.NetworkRequest
import com.valdano.network.base.pil.response.ResponseCallback

suspend fun NetworkRequest.uploadImageProcessAsync(
    callback: ResponseCallback<DocumentMetaData, GenericErrorResponse>
) {
    with(processSync()) {
        if (isSuccess) {
            val successResponse =
                try {
                    gson.fromJson(response, DocumentMetaData::class.java)
                } catch (e: Exception) {
                    // Parse errors are logged rather than rethrown, and the callback then gets
                    // null, which UploadImageCallback reports as an error.
                    this.logNetworkResponseParseError(requestSubUrl, response ?: "NULL RESPONSE", e)
                    null
                }
            callback.onSuccess(successResponse)
        } else {
            val errorResponse =
                try {
                    gson.fromJson(response, GenericErrorResponse::class.java)
                } catch (e: Exception) {
                    // A malformed error body still leads to onError, only with a null payload.
                    this.logNetworkResponseParseError(requestSubUrl, response ?: "NULL RESPONSE", e)
                    null
                }
            callback.onError(errorResponse)
        }
    }
}
