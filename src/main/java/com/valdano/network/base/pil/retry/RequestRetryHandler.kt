package com.valdano.network.base.pil.retry

import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.network.base.pil.rest.request.generic.HttpStatusCodeFamily
import com.valdano.network.base.rest.request.generic.RetryStrategyType
import kotlinx.coroutines.delay

/**
 * Decides whether a failed attempt of a pil NetworkRequest is tried again and waits before it.
 * The budget of retryCount retries is shared by every attempt that asks this handler.
 */
class RequestRetryHandler(
    private val retryCount: Int,
    private val retryStrategy: RetryStrategyType
) {
    private var retriesDone = 0

    /**
     * Server errors (5xx) and failures without an HTTP answer (code 0) are retried; a cancelled
     * request and every other answer are not.
     */
    fun shouldRetry(response: NetworkResponse): Boolean {
        if (response.errorType == REQUEST_CANCELLED) {
            return false
        }
        return when (HttpStatusCodeFamily.from(response.httpResponseCode)) {
            HttpStatusCodeFamily.SERVER_ERROR, HttpStatusCodeFamily.UNKNOWN -> true
            else -> false
        }
    }

    /**
     * Counts one retry and waits as the strategy says. False once the budget is spent.
     */
    suspend fun readyToRetry(): Boolean {
        if (retriesDone >= retryCount) {
            return false
        }
        retriesDone++
        when (retryStrategy) {
            RetryStrategyType.LINEAR_BACKOFF -> delay(BACKOFF_STEP_MILLIS * retriesDone)
            RetryStrategyType.NO_BACKOFF -> Unit
        }
        return true
    }

    companion object {
        private const val BACKOFF_STEP_MILLIS = 1000L
        // Error type NetworkRequest gives an interrupted (cancelled) request.
        private const val REQUEST_CANCELLED = 20000
    }
}
