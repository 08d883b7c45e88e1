/*
 * Provides the shared base for OkHttp interceptors. The OkHttp entry point hands each call to the
 * subclass's ppIntercept, and the helpers below let subclasses report timing and failures as
 * network analytics events. Every event passes through sendAnalyticEvent, which adds the device's
 * IP addresses and forwards it to the injected analytics contract. getAnalyticInfo builds the
 * attribute map for a failure, and the exception-type check tells whether an error is already one
 * of the listed network exception types. Debug logging is gated by a private flag.
 */
package com.valdano.network.external.pil.rest.interceptors

import android.util.Log
import com.valdano.network.external.pil.rest.interceptors.exceptions.ChecksumException
import com.valdano.network.external.rest.interceptors.exceptions.CommonHeaderException
import com.valdano.network.external.rest.interceptors.exceptions.ContextInterceptorException
import com.valdano.network.external.pil.rest.interceptors.exceptions.NetworkTimeoutException
import com.valdano.network.external.rest.interceptors.exceptions.RequestEncryptionException
import com.valdano.network.external.pil.rest.interceptors.exceptions.ResponseDecryptionException
import com.valdano.network.external.rest.interceptors.exceptions.RestNetworkException
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract
import com.valdano.network.external.zlegacy.analytics.NetworkUtils
import java.io.IOException
import java.net.NetworkInterface
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

abstract class BaseNetworkInterceptor constructor(private val networkAnalyticMangerContract: NetworkAnalyticMangerContract) : Interceptor {

    val tag = "BaseNetworkInterceptor"

    /**
     * Checked by log before the message lambda runs; while false, no log text is built.
     */
    private var logEnabled = false

    abstract fun getName(): String

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return ppIntercept(chain)
    }

    @Throws(IOException::class)
    abstract fun ppIntercept(chain: Interceptor.Chain): Response

    /**
     * Reports the latency the caller measured as a NETWORK_INTERCEPTOR_TIME event with a fresh
     * UUID, tagged with this interceptor's name and the url, and not force-sent.
     */
    fun setInterceptorLatency(interceptorLatency: Long, url: String, enabled: Boolean) {
        val attrs = HashMap<String, Any?>()
        attrs["interceptor"] = getName()
        attrs["interceptorLatency"] = interceptorLatency
        attrs["url"] = url
        attrs["enabled"] = enabled
        attrs["service_name"] = NetworkUtils.extractServiceName(url)
        log {
            "INTERCEPTOR_LATENCY : $interceptorLatency, " + "name: ${this::class.simpleName}, url: $url} "
        }
        sendAnalyticEvent(
            "NETWORK_CALL",
            "NETWORK_INTERCEPTOR_TIME",
            NetworkAnalyticInfo(UUID.randomUUID().toString(), attrs), false
        )
    }

    fun getAnalyticInfo(exception: Exception): HashMap<String, Any?> {
        val attrs = HashMap<String, Any?>()
        attrs["interceptor"] = getName()
        attrs["errorMessage"] = exception.message ?: "None"
        // A missing message becomes "None"; canonicalName is null for anonymous and local classes,
        // so the simple name is used then.
        attrs["exception"] = exception.javaClass.canonicalName ?: exception.javaClass.simpleName
        return attrs
    }

    fun sendAnalyticEvent(
        category: String,
        action: String,
        info: NetworkAnalyticInfo?,
        forceSend: Boolean
    ) {
        // Any failure while logging, filling or sending the event is caught and dropped, so
        // reporting never throws into the caller.
        try {
            info?.attributes?.let {
                for ((key, value) in info?.attributes?.entries!!) {
                    log { "NETWORK CALL FAILURE ISSUE $key : $value" }
                }
            }

            log { "NETWORK CALL FAILURE ISSUE Map data ends $category, $action " }
            var core = info

            // When no info or no attribute map is given, a new info with a fresh UUID and an empty
            // map takes its place so the IP fields have somewhere to go; otherwise the caller's
            // own map receives them.
            if (core?.attributes == null) {
                core = NetworkAnalyticInfo(UUID.randomUUID().toString(), HashMap())
            }
            core!!.attributes!!["ip"] =
                getIPAddress(false)
            core.attributes!!["ip4"] =
                getIPAddress(true)

            networkAnalyticMangerContract.sendNetworkEvent(category, action, core, forceSend)
        } catch (ex: Exception) {
        }
    }

    /**
     * True for the exception types that network interceptors raise themselves; callers use it to
     * rethrow these unchanged and to wrap anything else.
     */
    fun isPhonePeException(exception: Exception): Boolean {
        return exception is NetworkTimeoutException ||
                exception is ChecksumException ||
                exception is RequestEncryptionException ||
                exception is CommonHeaderException ||
                exception is ContextInterceptorException ||
                exception is ResponseDecryptionException ||
                exception is RestNetworkException
    }

    /**
     * Returns the first non-loopback address of the requested family, scanning interfaces and
     * their addresses in enumeration order. An address with no colon counts as IPv4. For IPv6 the
     * zone suffix is dropped and letters are uppercased, so fe80::1%wlan0 becomes FE80::1. Yields
     * an empty string when nothing matches or the lookup throws.
     */
    private fun getIPAddress(useIPv4: Boolean): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.getInetAddresses())
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase(Locale.getDefault())
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        }
        return "" // if it comes here the device is probably not connected to any network
    }


    /**
     * The message lambda is evaluated only when logging is on.
     */
    fun log(message: () -> String) {
        if (logEnabled)
            Log.d(tag, message())
    }

}
