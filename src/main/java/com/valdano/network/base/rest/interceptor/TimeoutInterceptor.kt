/*
 * Stamps each outgoing request with the current server time and applies per-request connect, read
 * and write timeouts before passing it on. Timeouts come from the connection_timeout, read_timeout
 * and write_timeout header values when these are numeric, and otherwise from the NetworkConfig
 * defaults. Those control headers are stripped from the request that proceeds. Exceptions accepted
 * by the base-class check are rethrown unchanged; every other exception is reported as an
 * analytics event and rethrown wrapped in NetworkTimeoutException.
 */
package com.valdano.network.base.rest.interceptor

import com.valdano.network.base.ServerTimeOffset
import com.valdano.network.external.preference.NetworkConfig
import com.valdano.network.external.rest.interceptors.BaseNetworkInterceptor
import com.valdano.network.external.rest.interceptors.exceptions.NetworkTimeoutException
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract

import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class TimeoutInterceptor constructor(
    networkAnalyticMangerContract: NetworkAnalyticMangerContract,
    private val networkConfig: NetworkConfig,
) : BaseNetworkInterceptor(networkAnalyticMangerContract) {

    override val name: String
        get() = "TimeoutInterceptor"

    @Throws(IOException::class)
    override fun ppIntercept(chain: Interceptor.Chain): Response {
        // The with-timeout calls return new chain objects instead of changing this one, so the
        // reconfigured chain has to be captured and used for proceed.
        var iChain: Interceptor.Chain = chain
        return try {
            val startTime = System.currentTimeMillis()
            val currentServerTime = ServerTimeOffset.getInstance().currentServerTime.toString()
            val builder = chain.request().newBuilder()
                .addHeader("X-REQUEST-START-TIME", currentServerTime)
            iChain = setTimeouts(chain.request(), builder, iChain)
            setInterceptorLatency(
                System.currentTimeMillis() - startTime,
                iChain.request().url.encodedPath,
                true,
            )
            // Proceeds through the reconfigured chain with the built request, which carries the
            // start-time header and no longer has the timeout headers.
            iChain.proceed(builder.build())
        } catch (e: Exception) {
            // Checked first so these exceptions keep their own type instead of being reported and
            // wrapped.
            if (isPhonePeException(e)) throw e
            sendAnalyticEvent(e)
            throw NetworkTimeoutException(e)
        }
    }

    /**
     * Create analytic event for {{e}} also add NetworkAnalyticInfo to the event.
     * @param e Exception
     */
    private fun sendAnalyticEvent(e: Exception) {
        sendAnalyticEvent(
            "NETWORK_EXCEPTION",
            "NETWORK_CALL_EXCEPTION",
            NetworkAnalyticInfo(UUID.randomUUID().toString(), getAnalyticInfo(e)),
            false,
        )
    }

    private fun setTimeouts(
        request: Request,
        builder: Request.Builder,
        iChain: Interceptor.Chain,
    ): Interceptor.Chain {
        // toIntOrNull makes a non-numeric or overflowing header fall back to the config value; for
        // example read_timeout "abc" uses networkConfig.readTimeout, while "30" gives 30 seconds.
        val connectionTimeout: Int =
            request.header("connection_timeout")?.toIntOrNull()
                ?: networkConfig.connectionTimeout
        val readTimeout: Int =
            request.header("read_timeout")?.toIntOrNull() ?: networkConfig.readTimeout
        val writeTimeout: Int =
            request.header("write_timeout")?.toIntOrNull() ?: networkConfig.writeTimeout
        var newChain: Interceptor.Chain = iChain

        // Removal touches only the builder; the values were already read from the original request
        // above, so this order is safe.
        builder.removeHeader("connection_timeout")
        newChain = newChain.withConnectTimeout(connectionTimeout, TimeUnit.SECONDS)
        builder.removeHeader("read_timeout")
        newChain = newChain.withReadTimeout(readTimeout, TimeUnit.SECONDS)
        builder.removeHeader("write_timeout")
        newChain = newChain.withWriteTimeout(writeTimeout, TimeUnit.SECONDS)
        return newChain
    }
}
