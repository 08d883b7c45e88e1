/*
 * Sends one synchronous refresh call to a fixed sub-URL on the configured base URL. The current
 * and refresh tokens go both as headers and inside a RefreshTokenRequest body that also carries
 * the configured auth prefix.
 */
package com.valdano.ncore.network.service.interceptor.token

import android.content.Context
import com.valdano.ncore.network.service.interceptor.token.model.RefreshTokenRequest
import com.valdano.ncore.network.util.NetworkPrefConstants
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.response.NetworkResponse
import com.valdano.network.external.datarequest.PriorityLevel
import java.util.HashMap

/**
 * Communicates with server to refresh the token, sending the current and
 * refresh token along with an empty json raw body
 */
open class TokenRepository(private val coreConfig: CoreConfig){

    suspend fun getUpdatedToken(context: Context,currentToken: String, refreshToken: String): NetworkResponse? {

        val body = RefreshTokenRequest(coreConfig.authPrefix,currentToken,refreshToken)
        val headers: HashMap<String, String> = HashMap<String, String>().apply {
            put("X-Refresh-Token", refreshToken)
            put("X-Auth-Token", currentToken)
        }
        // The call is built with tokenRequired(false) because it fetches the token and must not
        // wait on one itself; it is given high priority and a retry count of 1.
        val networkRequest = NetworkRequestBuilder(context)
                .baseUrl(NetworkPrefConstants.getBaseUrl())
                .subUrl("apis/legion/v2/auth/refresh")
                .priority(PriorityLevel.PRIORITY_TYPE_HIGH)
                .rawBody("{}")
                .headers(headers)
                .body(body)
                .tokenRequired(false)
                .retryCount(1)
                .build()
                .processSync()
        // The result of processSync is returned unchanged, so callers must handle a null response.
        return networkRequest
    }

    companion object {


    }

}
