/*
 * Sends the given auth and refresh tokens to the auth refresh endpoint as a PUT request and
 * returns the resulting NetworkResponse unparsed.
 */
package com.valdano.pv.core.repository.token

import com.google.gson.Gson
import com.valdano.network.base.pil.request.NetworkRequestBuilder
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.pv.core.PVNetworkConfiguration
import com.valdano.pv.core.builder.PVNetworkRequestBuilderInitializer
import com.valdano.pv.core.model.request.RefreshTokenRequest
import dagger.Lazy

class PVTokenRepository(
    private val nNetworkRequestBuilderInitializer: PVNetworkRequestBuilderInitializer,
    private val gson: Lazy<Gson>
) {

    suspend fun refreshAuthToken(
        authToken: String,
        refreshToken: String
    ): NetworkResponse {
        // Both tokens go in the request body, which is why the builder below marks the call as not
        // requiring a token.
        val refreshTokenRequest = RefreshTokenRequest(authToken, refreshToken)
        val networkBuilder: NetworkRequestBuilder = nNetworkRequestBuilderInitializer
            .networkRequestBuilder
        // The {serviceName} placeholder in subUrl is filled from pathParams. It falls back to
        // "pvcore" when PVNetworkConfiguration.serviceName is null, giving
        // apis/pvcore/v2/auth/refresh.
        return networkBuilder.headers(mapOf("X-REQUEST-APP-ENCRYPTED-DISABLED-FOR-WHITELISTED-CALL" to "true"))
            .pathParams(hashMapOf("serviceName" to (PVNetworkConfiguration.serviceName ?: "pvcore")))
            .tokenRequired(false)
            .subUrl("apis/{serviceName}/v2/auth/refresh")
            .body(refreshTokenRequest)
            .httpMethod(HttpRequestType.PUT)
            .build().processSync()
    }
  }
