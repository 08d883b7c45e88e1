/*
 * Before a request runs, puts a token from PVTokenProvider into its auth header; refresh
 * exceptions from the provider propagate to the caller.
 */
package com.valdano.pv.core.provider.token

import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.pil.interceptors.token.ITokenProvider
import com.valdano.network.pil.interceptors.token.RequestExecutor
import com.valdano.pv.core.provider.token.exception.PVTokenRefreshIntermittentlyFailedException
import com.valdano.pv.core.provider.token.exception.PVTokenRefreshPermanentlyFailedException

class PVTokenRequestExecutor(
    private val tokenProvider: ITokenProvider,
) : RequestExecutor {
    @Throws(PVTokenRefreshIntermittentlyFailedException::class, PVTokenRefreshPermanentlyFailedException::class)
    override suspend fun executeRequest(requestToExecute: DataRequest) {
        // Any other ITokenProvider implementation leaves the request's header untouched.
        if (tokenProvider is PVTokenProvider) {
            val validToken = tokenProvider.provideValidToken(requestToExecute)
            requestToExecute.setAuthHeader(validToken)
        }
    }
}
