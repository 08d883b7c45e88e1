/*
 * Turns the raw login response into stored session state and a callback result. It calls the auth
 * repository and parses a successful body as AuthTokenResponse. It then saves the tokens and
 * expiry to network config and reports success. A failure or a body that cannot be parsed goes to
 * onError.
 */
package com.valdano.pv.core.repository.authentication

import com.valdano.network.base.pil.response.ResponseCallback
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.model.response.AuthTokenResponse

class PVAuthRepositoryImpl(
    private val networkConfig: PVNetworkConfig,
    private val authRepository: PVAuthRepository
) : IPVAuthRepository {

    override suspend fun logIn(authToken: String, responseCallback: ResponseCallback<Any, GenericErrorResponse>) {
        val logInResponse = this.authRepository.logIn(authToken = authToken)
        if(logInResponse.isSuccess) {
            val authTokenResponse = logInResponse.getSuccessResponse(AuthTokenResponse::class.java)
            authTokenResponse?.let { response ->
                networkConfig.saveAuthToken(authToken = response.authToken)
                networkConfig.saveRefreshToken(refreshToken = response.refreshToken)
                networkConfig.saveAuthTokenExpiry(authTokenExpiry = response.expiresAt)
                // The token is marked valid only after the tokens and expiry are saved, and before
                // the callback fires.
                networkConfig.setTokenValidity(isValid = true)
                responseCallback.onSuccess(true)
            }
            // A successful status whose body cannot be parsed is still reported as an error, built
            // from that same response.
            if (authTokenResponse == null) {
                responseCallback.onError(logInResponse.getErrorResponse(GenericErrorResponse::class.java))
            }
        } else {
            responseCallback.onError(logInResponse.getErrorResponse(GenericErrorResponse::class.java))
        }
    }

}
