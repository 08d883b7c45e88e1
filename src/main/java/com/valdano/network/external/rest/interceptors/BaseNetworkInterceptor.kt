/*
 * Base OkHttp interceptor that hands each call to the subclass's ppIntercept and adds analytics
 * and debug-logging helpers. Each subclass supplies a name, which tags its latency and error
 * attributes. Attribute maps built by setInterceptorLatency or getAnalyticInfo go through
 * sendAnalyticEvent. That method adds the device's first non-loopback IPv4 and IPv6 addresses and
 * forwards the event to the injected analytics contract. Logging takes lambdas, so message strings
 * are built only when logging is on.
 */
package com.valdano.network.external.rest.interceptors

import android.util.Log

import com.valdano.network.external.rest.interceptors.exceptions.ChecksumException
import com.valdano.network.external.rest.interceptors.exceptions.CommonHeaderException
import com.valdano.network.external.rest.interceptors.exceptions.ContextInterceptorException
import com.valdano.network.external.rest.interceptors.exceptions.NetworkTimeoutException
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException
import com.valdano.network.external.rest.interceptors.exceptions.ResponseDecryptionException
import com.valdano.network.external.rest.interceptors.exceptions.RestNetworkException
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract
import com.valdano.network.external.zlegacy.analytics.NetworkUtils

import java.io.IOException
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.UUID

import okhttp3.Interceptor
import okhttp3.Response

abstract class BaseNetworkInterceptor(
    private val networkAnalyticMangerContract: NetworkAnalyticMangerContract
) : Interceptor {

    /**
     * Gates log; while it is false, no message lambda is ever invoked.
     */
    private var logEnabled = false

    val tag: String = "BaseNetworkInterceptor"

    abstract val name: String

    /**
     * Delegates unchanged, so subclasses implement ppIntercept rather than intercept, and any
     * IOException it throws reaches OkHttp as is.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return ppIntercept(chain)
    }

    @Throws(IOException::class)
    abstract fun ppIntercept(chain: Interceptor.Chain): Response


    /**
     * Each call creates a new random grouping key, so every latency report is its own event. The
     * service name comes from the url through NetworkUtils.
     */
    fun setInterceptorLatency(
        interceptorLatency: Long,
        url: String,
        enabled: Boolean
    ) {
        val eventProperties: HashMap<String, Any?> = HashMap()
        eventProperties["interceptor"] = name
        eventProperties["interceptorLatency"] = interceptorLatency
        eventProperties["url"] = url
        eventProperties["enabled"] = enabled
        eventProperties["service_name"] = NetworkUtils.extractServiceName(url)
        log {
            "INTERCEPTOR_LATENCY : $interceptorLatency, name: ${this::class.simpleName}, url: $url} "
        }
        sendAnalyticEvent(
            "NETWORK_CALL", "NETWORK_INTERCEPTOR_TIME",
            NetworkAnalyticInfo(UUID.randomUUID().toString(), eventProperties),
            false
        )
    }

    /**
     * Builds a new map for each call. A null message is stored as "None", and a class without a
     * canonical name, such as an anonymous or local class, falls back to its simple name.
     */
    fun getAnalyticInfo(e : Exception) : HashMap<String,Any?> {
        val analyticProperties : HashMap<String,Any?> = HashMap()
        analyticProperties["interceptor"] = name
        analyticProperties["errorMessage"] = (e.message ?: "None")
        analyticProperties["exception"] = e.javaClass.canonicalName ?: e.javaClass.simpleName
        return analyticProperties
    }

    /**
     * Any exception thrown inside, including one from the contract, is caught and dropped, so an
     * analytics failure does not reach the caller.
     */
    fun sendAnalyticEvent(
        category: String,
        action: String,
        info: NetworkAnalyticInfo?,
        forceSend: Boolean
    ) {
        try {
            info?.attributes?.forEach { (key, value) ->
                log { "NETWORK CALL FAILURE ISSUE $key : $value" }
            }
            log { "NETWORK CALL FAILURE ISSUE Map data ends $category, $action " }
            // an info without attributes is replaced by a fresh one
            val networkInfo: NetworkAnalyticInfo =
                info?.takeIf { it.attributes != null }
                    ?: NetworkAnalyticInfo(UUID.randomUUID().toString(), HashMap())
            // The takeIf above ensures attributes is non-null here. The entries are written into
            // the caller's own map, so ip and ip4 stay in it after the call.
            networkInfo.attributes!!["ip"] = getIPAddress(false)
            networkInfo.attributes!!["ip4"] = getIPAddress(true)
            networkAnalyticMangerContract.sendNetworkEvent(
                category,
                action,
                networkInfo,
                forceSend
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Checks e against seven exception types from the interceptor exceptions package. Subclasses
     * of those types also match, because is checks subtypes.
     */
    fun isPhonePeException(e : Exception): Boolean {
        return e is NetworkTimeoutException
                || e is ChecksumException
                || e is RequestEncryptionException
                || e is CommonHeaderException
                || e is ContextInterceptorException
                || e is ResponseDecryptionException
                || e is RestNetworkException
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback address of the requested family. Any exception, for example from a missing
     * interface list, ends the search.
     */
    private fun getIPAddress(useIPv4: Boolean): String {
        try {
            val interfaces: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs: List<InetAddress> = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr: String = addr.hostAddress
                        val isIPv4 = sAddr.indexOf(":") < 0
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim: Int = sAddr.indexOf("%") // drop IPv6 zone suffix
                                // For example, fe80::1%wlan0 becomes FE80::1, and an address
                                // without a zone is only upper-cased.
                                return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase(Locale.getDefault())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Reached when no address matches or the lookup threw.
        return ""
    }

    /**
     * The lambda defers building the string until logEnabled is known to be true.
     */
    fun log(message: () -> String) {
        if (logEnabled) {
            Log.d(tag, message())
        }
    }
}
