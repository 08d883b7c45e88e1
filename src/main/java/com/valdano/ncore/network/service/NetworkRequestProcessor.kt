/*
 * Implements INetworkRequestProcessor by turning a sub-URL, HTTP method, optional path params and
 * body, and three config objects into a NetworkRequestBuilder. It then runs the built request
 * synchronously and copies the base library's result into the hurdle NetworkResponse type.
 */
package com.valdano.ncore.network.service

import android.content.Context
import com.valdano.hurdle.contracts.INetworkRequestProcessor
import com.valdano.hurdle.contracts.NetworkExtraConfig
import com.valdano.hurdle.contracts.NetworkMailboxConfig
import com.valdano.hurdle.contracts.NetworkTokenConfig
import com.valdano.hurdle.network.NetworkResponse
import com.valdano.hurdle.util.HttpMethod
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType

class NetworkRequestProcessor(private val context: Context): INetworkRequestProcessor {
    override suspend fun <T_Request> makeNetworkRequest(
        subUrl: String,
        httpMethod: HttpMethod,
        pathParams: HashMap<String, String>?,
        requestBody: T_Request?,
        tokenConfig: NetworkTokenConfig,
        mailboxConfig: NetworkMailboxConfig,
        extraConfig: NetworkExtraConfig
    ): NetworkResponse {
        // Method, sub-URL, mailbox, token and checksum settings are always set from the arguments,
        // whatever the optional inputs hold.
        var builder = (NetworkRequestBuilder(context)
            .httpMethod(httpRequestType = HttpRequestType.from(httpMethod.httpRequestType))
            .subUrl(subUrl)
            .mailBox(mailboxConfig.isMailBox)
            .mailBoxPollTimeout(mailboxConfig.mailBoxPollTimeout)
            .tokenRequired(tokenConfig.isTokenRequired)
            .customPlaceholderAuthToken(tokenConfig.customPlaceholderAuthToken)
            .shouldDisableChecksum(extraConfig.disableCheckSum))
        if (requestBody != null) {
            builder.body(requestBody = requestBody)
        }
        // Null and empty maps both skip pathParams, so the builder only gets a map with at least
        // one entry.
        if (!pathParams.isNullOrEmpty()) {
            builder.pathParams(pathParams)
        }
        if (extraConfig.retry) {
            // Only retry()'s result is reassigned; the body and pathParams calls keep using the
            // same builder object.
            builder = builder.retry()
        }

        val nbfSyncNetworkResponse = builder.build().processSync() as com.valdano.network.base.response.NetworkResponse

        // Copies each field one to one into the type the interface returns.
        return NetworkResponse(
            isSuccess = nbfSyncNetworkResponse.isSuccess,
            errorType = nbfSyncNetworkResponse.errorType,
            response = nbfSyncNetworkResponse.response,
            headers = nbfSyncNetworkResponse.headers,
            httpResponseCode = nbfSyncNetworkResponse.httpResponseCode,
            requestSubUrl = nbfSyncNetworkResponse.requestSubUrl
        )
    }
}
