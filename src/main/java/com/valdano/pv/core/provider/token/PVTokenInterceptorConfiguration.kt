package com.valdano.pv.core.provider.token

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.pil.interceptors.Event
import com.valdano.network.pil.interceptors.token.ITokenInterceptorConfiguration
import com.valdano.network.pil.interceptors.token.ITokenProvider
import com.valdano.network.pil.interceptors.token.RequestDispatcher
import com.valdano.network.pil.interceptors.token.RequestExecutor
import com.valdano.network.pil.interceptors.token.SynchronisedPipeline
import com.valdano.pv.core.config.PVNetworkConfig
import com.valdano.pv.core.repository.token.PVTokenRepository

/**
 * PV token Interceptor configuration
 * Provide the internal token interceptor for response errors
 */
class PVTokenInterceptorConfiguration(
    private val context: Context,
    private val networkConfig: PVNetworkConfig,
    repository: PVTokenRepository,
    private val synchronisedPipeline: SynchronisedPipeline<DataRequest>
) : ITokenInterceptorConfiguration {

    /**
     * Built once per configuration, so the executor and getTokenProvider share the same provider
     * instance.
     */
    private val tokenProvider: ITokenProvider =
        PVTokenProvider(context, repository, networkConfig)

    private val tokenRequestExecutor: RequestExecutor =
        PVTokenRequestExecutor(tokenProvider)

    /**
     * Starts as LOGIN; nothing in this class ever posts another value.
     */
    private val userState = MutableLiveData(Event.LOGIN)

    /**
     * Return the request dispatcher
     * @return Request Dispatcher
     */
    override fun getRequestDispatcher(): RequestDispatcher {
        // Creates a new dispatcher on every call, but each one shares the same executor and
        // pipeline.
        return RequestDispatcher(context, tokenRequestExecutor, synchronisedPipeline)
    }

    /**
     * Return token provider
     * @return custom token provider
     */
    override fun getTokenProvider(): ITokenProvider {
        return tokenProvider
    }

    /**
     * Return User State
     * @return user state
     */
    override fun getUserState(): LiveData<Event> {
        return userState
    }

    /**
     * Return true if white listed api
     * @return true if api is white listed
     */
    override fun isWhiteListedAPI(code: Int): Boolean {
        // The network config decides whitelisting for the given code.
        return networkConfig.isWhitelistedApi(code)
    }

    /**
     * Handle request dispatched with error
     */
    override fun onRequestDispatchedWithNonRecoverableError(dataRequest: DataRequest): Boolean {
        // Always true, whatever the request.
        return true
    }

    /**
     * Returns true if unauthorized error to be handled
     * @return true if unauthorized error to be handled
     */
    override fun shouldHandleUnauthorizedError(): Boolean {
        // Always true, so unauthorized errors are always handled.
        return true
    }
}
