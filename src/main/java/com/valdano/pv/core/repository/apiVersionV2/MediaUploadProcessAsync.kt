/*
 * Runs a media upload request and delivers the result to a ResponseCallback typed for
 * DocumentMetaData and GenericErrorResponse. The isSuccess flag picks which type the body text is
 * parsed into, and one of onSuccess or onError fires once per call. A parse exception is caught
 * and logged with the request's sub-URL and the body, or the literal NULL RESPONSE when the body
 * is null, and null is passed on instead.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.network.base.pil.request.NetworkRequest
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.base.pil.response.ResponseCallback

suspend fun processOnMediaUpload(
  request: NetworkRequest,
  callback: ResponseCallback<DocumentMetaData?, GenericErrorResponse?>,
) {
  val response: NetworkResponse = request.processSync()
  if (response.isSuccess) {
    // A body that fails to parse is logged and handed on as null
    val successResponse: DocumentMetaData? = try {
      response.gson.fromJson(response.response, DocumentMetaData::class.java)
    } catch (e: Exception) {
      response.logNetworkResponseParseError(
        response.requestSubUrl,
        response.response ?: "NULL RESPONSE",
        e
      )
      null
    }
    // This null reaches the caller's onSuccess when the callback is a
    // MediaUploadResponseCallback.
    callback.onSuccess(successResponse)
  } else {
    val errorResponse: GenericErrorResponse? = try {
      response.gson.fromJson(response.response, GenericErrorResponse::class.java)
    } catch (e: Exception) {
      response.logNetworkResponseParseError(
        response.requestSubUrl,
        response.response ?: "NULL RESPONSE",
        e
      )
      null
    }
    // The callback runs outside the try, so its exceptions reach the caller without being logged
    // here.
    callback.onError(errorResponse)
  }
}
