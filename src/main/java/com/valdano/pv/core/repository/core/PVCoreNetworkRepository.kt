/*
 * Posts a fixed body to the keystore fetch endpoint with a fixed clientId path parameter and
 * returns the raw response without parsing it.
 */
package com.valdano.pv.core.repository.core

import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.pv.core.builder.PVNetworkRequestBuilderInitializer
import com.valdano.pv.core.constants.PVNetworkConstants

class PVCoreNetworkRepository(
    private val requestBuilder: PVNetworkRequestBuilderInitializer
) : IPVCoreNetworkRepository {

    /**
     * Sent without a token, so no auth token has to be stored first. The caller decides what
     * counts as success.
     */
    override suspend fun fetchKeyStorePublicKeys(): NetworkResponse {
        return requestBuilder
            .networkRequestBuilder
            .subUrl(PVNetworkConstants.KEYSTORE_FETCH)
            .httpMethod(HttpRequestType.POST)
            .headers(mapOf("X-REQUEST-APP-ENCRYPTED-DISABLED-FOR-WHITELISTED-CALL" to "true"))
            .body(listOf("PAYLOAD_ENCRYPTION"))
            .pathParams(hashMapOf("clientId" to "PV-SDK-ANDROID"))
            .tokenRequired(false)
            .build()
            .processSync()
    }

}
