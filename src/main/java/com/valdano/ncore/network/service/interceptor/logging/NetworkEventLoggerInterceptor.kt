/*
 * After each data-service call finishes, sends a network metrics event to analytics in the
 * background and handles a token mismatch on 401 responses. onCompleted starts
 * logMetricsWithAnalytics on TaskManager.taskIO and returns at once. That method first checks the
 * config flag, skips SpecificDataRequest and skips sub-URLs listed by NetworkEventSkipHelper. It
 * then builds the event from the small URL, timing and service-name helpers. If the request's auth
 * header differs from the stored token on a 401, it records a Crashlytics exception and reports an
 * error through the request's transientProcessor.
 */
package com.valdano.ncore.network.service.interceptor.logging

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.analytics.KernelAnalytics
import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor
import com.valdano.ncore.network.service.security.AuthManager
import com.valdano.ncore.preference.CoreConfig
import com.valdano.network.base.datarequest.DataRequest
import com.valdano.network.base.datarequest.GenericDataRequest
import com.valdano.network.base.datarequest.SpecificDataRequest
import com.valdano.network.external.pil.datarequest.NetworkClientType
import com.valdano.network.external.zlegacy.analytics.NetworkUtils
import com.valdano.taskmanager.api.TaskManager

import java.net.URI
import java.net.URISyntaxException

import kotlinx.coroutines.launch

import retrofit2.Response

class NetworkEventLoggerInterceptor(
    private val coreConfig: CoreConfig,
    private val networkEventSkipHelper: NetworkEventSkipHelper, private val context: Context
) :
    DataServiceInterceptor {

    /**
     * Always returns false without waiting for the logging job, so slow analytics never delays the
     * caller.
     */
    override suspend fun onCompleted(response: Response<*>?, errorType: Int, request: DataRequest): Boolean {
        TaskManager.taskIO.launch {
            logMetricsWithAnalytics(request, response)
        }
        return false
    }

    private fun getUrl(request: DataRequest): String? {
        return (request as? GenericDataRequest)?.url
    }

    private fun getSubUrl(request: DataRequest): String? {
        return (request as? GenericDataRequest)?.subUrl
    }

    /**
     * With no response, as after a failed call, latency is measured up to the current time.
     */
    private fun getResponseCompletionTimeMillis(response: Response<*>?): Long {
        return response?.raw()?.receivedResponseAtMillis ?: System.currentTimeMillis()
    }

    private fun logMetricsWithAnalytics(request: DataRequest, response: Response<*>?) {
        if (!coreConfig.isNetworkMetricsLoggingEnabled) return
        if (request is SpecificDataRequest) return
        if (networkEventSkipHelper.shouldSkipForUrl(getSubUrl(request))) return

        KernelAnalytics.logEvent(
            "NETWORK_API_METRICS",
            HashMap<String, Any?>().apply {
                put("responseCode", response?.code())
                put("requestUrl", getUrl(request))
                put("serviceName", getServiceOrHostName(request))
                put("farmId", request.farmId)
                // For example, a response received at 1500 ms for a callEndTimeMillis of 1200
                // gives 300; a null callEndTimeMillis throws inside the background job.
                put(
                    "latency",
                    (getResponseCompletionTimeMillis(response) - request.callEndTimeMillis!!)
                )
                // Header values are parsed as Long, so a missing or non-numeric header is stored
                // as null.
                response?.headers()?.let { headers ->
                    put("internetLatency", headers["internetLatency"]?.toLongOrNull())
                    put("callLatency", headers["callLatency"]?.toLongOrNull())
                }
                request.authHeader?.let {
                    // Only the last four characters of the auth header are logged, so "Bearer
                    // abcd1234" gives "1234".
                    put("content_1", it.takeLast(4))
                }
            })

        // Runs after the analytics event, so the metric is sent even when a token mismatch is
        // reported.
        if (isTokenChangedAndLogout(request, context, response)) {
            FirebaseCrashlytics.getInstance().recordException(Exception("NetworkEventLoggerInterceptor Token changed"))
            // requestType must be non-null and numeric, since it is converted to Int and mapped
            // through NetworkClientType.from.
            request.transientProcessor.processError(request.requestType!!.toInt().let { NetworkClientType.from(it) },
                request.requestCode,
                103,
                "NetworkEventLoggerInterceptor Token changed",
                request.extras,
                "NetworkEventLoggerInterceptor Token changed",
                400)
        }
    }

    /**
     * True only when both tokens are present, they differ, and the server answered 401.
     */
    private fun isTokenChangedAndLogout(request: DataRequest, context: Context, response: Response<*>?): Boolean {
        return (request.authHeader != null
                && AuthManager.getAuthToken(context) != null
                && request.authHeader != AuthManager.getAuthToken(context)
                && response != null
                && response.code() == 401)
    }

    /**
     * Tries the service name from the sub-URL first, then the host parsed from baseUrl, and
     * finally the raw baseUrl if it cannot be parsed.
     */
    private fun getServiceOrHostName(request: DataRequest): String {
        return NetworkUtils.extractServiceName(getSubUrl(request)) ?: try {
            URI(request.baseUrl).host
        } catch (e: URISyntaxException) {
            request.baseUrl
        }
    }

    companion object {
    }
}
