/*
 * Gates outgoing data requests on an auth token. Whitelisted client types and requests with a
 * custom placeholder token pass straight through, token-required requests are queued in the
 * RequestDispatcher, and other requests get the current token attached when it is valid. The
 * dispatcher calls back through the listener methods, which either hand the request to its
 * transient processor or report an auth-token error. onCompleted re-queues requests or invalidates
 * the token after unauthorized or invalid-token errors, and a logout event clears the dispatcher
 * shared by all requests.
 */
package com.valdano.network.pil.interceptors.token

import android.content.Context
import com.valdano.network.base.pil.DataServiceInterceptor
import com.valdano.network.base.pil.NetworkBaseLoggerFactory
import com.valdano.network.base.pil.NetworkCommonConstantConfig
import com.valdano.network.base.pil.datarequest.DataRequest
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.pil.interceptors.Event
import com.valdano.network.pil.interceptors.RequestDispatcherListener
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger
import kotlinx.coroutines.runBlocking
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * The dispatcher and token provider default to the ones the configuration returns, and both are
 * fixed for the life of this interceptor.
 */
internal class TokenInterceptor constructor(
    private val context: Context,
    private val configuration: ITokenInterceptorConfiguration,
    private val requestDispatcher: RequestDispatcher = configuration.getRequestDispatcher(),
    private val tokenProvider: ITokenProvider = configuration.getTokenProvider()
) : DataServiceInterceptor, RequestDispatcherListener {

    private val logger: Logger by lazy {
        getLogger(NetworkBaseLoggerFactory::class, { NetworkBaseLoggerFactory() })
    }

    /**
     * runBlocking holds the observer's calling thread until the dispatcher is cleared, so the
     * second logout log line only appears once clearing has finished.
     */
    init {
        configuration.getUserState().observeForever { event ->
            if (event == Event.LOGOUT) {
                logger.debug("User Logged Out")
                runBlocking { requestDispatcher.clear() }
                logger.debug("User Logged Out - Post Cleared Request Dispatcher")
            }
        }
        logger.debug("request Dispatch :$requestDispatcher ")
        requestDispatcher.addListener(this)
    }

    /**
     * Returns true only when the request was queued in the dispatcher. Every other branch returns
     * false and leaves the request to continue unchanged or with an added header.
     */
    override suspend fun intercept(request: DataRequest): Boolean {
        // The start time is recorded before any branch, so the latency later measured in
        // onRequestDispatchedSuccessfully includes the time spent waiting in the pipeline.
        request.setInterceptorExecutionStartTime(
            interceptorKey,
            System.currentTimeMillis()
        )

        val clientType = NetworkClientType.from(request.getRequestType())

        if (configuration.isWhiteListedAPI(clientType.value)) {
            return false
        }

        // A custom placeholder token takes precedence over isTokenRequired, so such a request is
        // never queued even if it requires a token.
        if (request.getCustomPlaceholderAuthToken() != null) {
            logger.debug("custom token found attaching as header and sending request forward without intercepting")
            request.setAuthHeader(request.getCustomPlaceholderAuthToken()!!)
            return false
        }

        if (request.isTokenRequired()) {
            logger.debug("Intercepted ${requestDispatcher.getRequestInfo(request)}")
            addToPipeline(request)
            return true
        }

        // Reached only by requests that do not require a token.
        makeAttemptToAddTokenInWhitelistedApi(request)

        return false
    }

    /**
     * this function fetches the current auth token and add it as auth header
     */
    private suspend fun makeAttemptToAddTokenInWhitelistedApi(request: DataRequest) {
        val currentToken = tokenProvider.getCurrentToken()
        // The header is added only when the token is valid and the request targets the configured
        // base URL. Otherwise the request goes out without an auth header.
        if (tokenProvider.isValidToken(currentToken) && NetworkCommonConstantConfig.getBaseUrl() == request.getBaseUrl()) {
            logger.debug(" added token header for whitelisted call")
            request.setAuthHeader(currentToken!!)
        }
    }

    private suspend fun addToPipeline(request: DataRequest) {
        requestDispatcher.addToPipeline(request)
    }

    override suspend fun onCompleted(
        response: Response<*>?,
        errorType: Int,
        request: DataRequest
    ): Boolean {
        // Error type 1000 on a token-required request re-queues the request if the token changed
        // since it was sent. If the token did not change and the configuration handles the error,
        // the token is invalidated and an error is reported. Both cases return true; otherwise the
        // result is false.
        if (errorType == ERRORTYPE_UNAUTHORIZED) {
            if (!request.isTokenRequired()) {
                return false
            }
            logger.debug("Unauthorized Error ${requestDispatcher.getRequestInfo(request)}")
            return if (hasTokenChanged(request)) {
                addToPipeline(request)
                true
            } else {
                if (configuration.shouldHandleUnauthorizedError()) {
                    invalidateCurrentToken(tokenToBeExpired = request.getAuthHeader())
                    onRequestDispatchedWithNonRecoverableError(request)
                    return true
                } else {
                    false
                }
            }
        } else if (errorType == ERROR_INVALID_TOKEN) {
            if (!request.isTokenRequired()) {
                return false
            }
            logger.debug("Invalid Token ${requestDispatcher.getRequestInfo(request)}")
            invalidateCurrentToken(tokenToBeExpired = request.getAuthHeader())
            addToPipeline(request)
            return true
        }
        return false
    }

    private suspend fun invalidateCurrentToken(tokenToBeExpired: String?): Boolean {
        return tokenProvider.markTokenAsInvalid(tokenToBeExpired)
    }

    private suspend fun hasTokenChanged(request: DataRequest): Boolean {
        return tokenProvider.hasTokenChanged(request)
    }

    /**
     * Latency is the current time minus the recorded start, for example 1500 − 1200 = 300 ms. If
     * no start time was stored, no latency meta is set.
     */
    override suspend fun onRequestDispatchedSuccessfully(dataRequest: DataRequest) {
        dataRequest.getInterceptorExecutionStartTime(interceptorKey)?.also { startTime ->
            dataRequest.setNetworkStackMeta(interceptorKey, System.currentTimeMillis() - startTime)
        }
        dataRequest.getTransientProcessor().processDataRequest(context, dataRequest, this)
    }

    override fun onRequestDispatchedWithRecoverableError(dataRequest: DataRequest) {
        logger.debug("onRequestDispatchedWithRecoverableError token interceptor")
        markRequestAsError(dataRequest)
    }

    override fun onRequestDispatchedWithNonRecoverableError(dataRequest: DataRequest) {
        logger.debug("onRequestDispatchedWithNonRecoverableError token interceptor")
        configuration.onRequestDispatchedWithNonRecoverableError(dataRequest)
        markRequestAsError(dataRequest)
    }

    /**
     * Always reports error type 103 with HTTP 400, whatever response actually came back.
     */
    private fun markRequestAsError(dataRequest: DataRequest) {
        logger.debug("markRequestAsError token interceptor  requestNae ${dataRequest.getRequestName()}, requestType ${NetworkClientType.from(dataRequest.getRequestType())}")
        dataRequest.getTransientProcessor().processError(
            requestType = NetworkClientType.from(dataRequest.getRequestType()),
            requestCode = dataRequest.getRequestCode(),
            errorType = ERRORTYPE_AUTHTOKEN,
            errorMessage = null,
            extras = dataRequest.getExtras(),
            response = null,
            httpResponseCode = HttpURLConnection.HTTP_BAD_REQUEST
        )
    }

    companion object {
        // key under which the interceptor latency is tracked on the request
        private const val interceptorKey = "tokenInterceptorLatency"
        private const val ERRORTYPE_UNAUTHORIZED = 1000
        private const val ERROR_INVALID_TOKEN = 8000
        private const val ERRORTYPE_AUTHTOKEN = 103
    }
}
