/*
 * Builds the login request, sends it synchronously inside a suspend call, and returns the raw
 * network response for the caller to interpret. The token goes in a request body, which is posted
 * to a path whose service segment comes from configuration.
 */
package com.valdano.pv.core.repository.authentication

import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.pv.core.PVNetworkConfiguration
import com.valdano.pv.core.builder.PVNetworkRequestBuilderInitializer
import com.valdano.pv.core.model.request.LogInRequest

class PVAuthRepository(
    private val requestBuilder: PVNetworkRequestBuilderInitializer
) {

    suspend fun logIn(authToken: String): NetworkResponse {
        val request = LogInRequest(authToken = authToken)
        return requestBuilder
            .networkRequestBuilder
            .subUrl("apis/{serviceName}/v2/auth/login")
            .httpMethod(HttpRequestType.POST)
            .pathParams(hashMapOf("serviceName" to (PVNetworkConfiguration.serviceName ?: "pvcore")))
            .body(request)
            .headers(mapOf("X-REQUEST-APP-ENCRYPTED-DISABLED-FOR-WHITELISTED-CALL" to "true"))
            .tokenRequired(false)
            .build()
            .processSync()
    }

}
