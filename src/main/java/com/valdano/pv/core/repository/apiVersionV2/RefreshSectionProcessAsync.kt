/*
 * Runs a section refresh request and reports it through a ResponseCallback, parsing the body as
 * SectionRefreshResponse when isSuccess holds and as MultiPartErrorResponse otherwise. Exactly one
 * callback method fires per call. A parse exception in either branch is caught and logged with the
 * request's sub-URL and the body text, or NULL RESPONSE when that is null, and the callback
 * receives null instead.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.valdano.base.section.model.MultiPartErrorResponse
import com.valdano.base.section.model.SectionRefreshResponse
import com.valdano.network.base.pil.request.NetworkRequest
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.base.pil.response.ResponseCallback

suspend fun processRefreshSection(
  request: NetworkRequest,
  callback: ResponseCallback<SectionRefreshResponse?, MultiPartErrorResponse?>,
) {
      val response: NetworkResponse = request.processSync()
      if (response.isSuccess) {
        // A body that fails to parse is logged and handed on as null
        val successResponse: SectionRefreshResponse? = try {
          response.gson.fromJson(response.response, SectionRefreshResponse::class.java)
        } catch (e: Exception) {
          response.logNetworkResponseParseError(
            response.requestSubUrl,
            response.response ?: "NULL RESPONSE",
            e
          )
          null
        }
        callback.onSuccess(successResponse)
      } else {
        val errorResponse: MultiPartErrorResponse? = try {
          response.gson.fromJson(response.response, MultiPartErrorResponse::class.java)
        } catch (e: Exception) {
          response.logNetworkResponseParseError(
            response.requestSubUrl,
            response.response ?: "NULL RESPONSE",
            e
          )
          null
        }
        // The try covers only parsing, so anything the callback throws reaches the caller.
        callback.onError(errorResponse)
      }
}
