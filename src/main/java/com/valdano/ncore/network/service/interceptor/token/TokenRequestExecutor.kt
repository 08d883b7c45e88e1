package com.valdano.ncore.network.service.interceptor.token

import android.content.Context
import com.valdano.ncore.dagger.component.CoreSingletonComponent
import com.valdano.network.base.datarequest.DataRequest
import javax.inject.Inject

/**
 * This request execute is responsible to read token from provider and add to request to
 * proceed further in dispatcher
 */
class TokenRequestExecutor(context: Context) : RequestExecutor {

    @Inject
    lateinit var tokenProvider: TokenProvider

    init {
        CoreSingletonComponent.Initializer.init(context).inject(this)
    }

    /**
     * Sets authHeader to a token from the provider. If either exception is thrown, authHeader is
     * left as it was and the dispatcher decides how the failure is handled.
     */
    @Throws(TokenRefreshIntermittentlyFailedException::class, TokenRefreshPermanentlyFailedException::class)
    override suspend fun executeRequest(requestToExecute: DataRequest) {
        requestToExecute.setAuthHeader(tokenProvider.provideValidToken(requestToExecute))
    }
}
