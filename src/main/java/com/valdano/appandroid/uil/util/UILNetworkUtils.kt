/*
 * Reads the active network from the system connectivity service, either to report its upstream
 * bandwidth or to decide whether the device has a usable connection. Both methods look up the
 * active network's capabilities the same way, and a missing capability set leads to null or false.
 * The connection check also records which capability or transport matched in the flush analytics
 * registry before it returns. The speed lookup sends any thrown exception to the analytics manager
 * instead of propagating it.
 */
package com.valdano.appandroid.uil.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.valdano.appandroid.uil.analytics.UILAnalyticManager
import com.valdano.appandroid.uil.analytics.UILFlushInvocationAnalyticsRegistry
import com.valdano.appandroid.uil.logging.UILLogger
import com.valdano.appandroid.uil.util.UILConstants.UILExceptions

object UILNetworkUtils {
    /**
     * This utility fn is used to get the upload speed of the current network
     * @return upload speed of type Int
     */
    @SuppressLint("NewApi")
    fun getNetworkUploadSpeed(context: Context): Int? {
        // Any exception from the service lookup or the capability query is reported under the
        // upload-speed tag, and the method then falls through to return null.
        try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val currentNetwork: Network? = connectivityManager.activeNetwork
            // A null capability set here skips the let block, so the method returns null.
            val activeNetworkCapabilities =
                connectivityManager.getNetworkCapabilities(currentNetwork)

            activeNetworkCapabilities?.let {
                UILLogger.debug {
                    "Download Speed : ${it.linkDownstreamBandwidthKbps} , Upload Speed : ${it.linkUpstreamBandwidthKbps} ,"
                }
                // The platform reports this value in kilobits per second.
                return it.linkUpstreamBandwidthKbps
            }
        } catch (ex: Exception) {
            UILAnalyticManager.logException(
                UILExceptions.NETWORK_UPLOAD_SPEED,
                ex.localizedMessage
            )
        }
        return null
    }

    /**
     * This utility fn is used to check if the device is connected to a data network
     * @param context Activity Context
     * @return true if network is found false otherwise
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val currentNetwork: Network? = connectivityManager.activeNetwork
        val activeNetworkCapabilities = connectivityManager.getNetworkCapabilities(currentNetwork)
        activeNetworkCapabilities?.let {
            // The branches are checked in order and only the first match is recorded. For example,
            // a Wi-Fi network that also has internet capability is recorded as
            // NET_CAPABILITY_INTERNET, not TRANSPORT_WIFI.
            when {
                it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> {
                    UILFlushInvocationAnalyticsRegistry.setNetworkCapability("NET_CAPABILITY_INTERNET")
                    UILLogger.debug { "Found network : NET_CAPABILITY_INTERNET" }
                    return true
                }

                it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    UILFlushInvocationAnalyticsRegistry.setNetworkCapability("TRANSPORT_CELLULAR")
                    UILLogger.debug { "Found network : TRANSPORT_CELLULAR" }
                    return true
                }

                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    UILFlushInvocationAnalyticsRegistry.setNetworkCapability("TRANSPORT_WIFI")
                    UILLogger.debug { "Found network : TRANSPORT_WIFI" }
                    return true
                }

                it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    UILFlushInvocationAnalyticsRegistry.setNetworkCapability("TRANSPORT_ETHERNET")
                    UILLogger.debug { "Found network : TRANSPORT_ETHERNET" }
                    return true
                }
            }
        }
        // This line is reached both when no capability set is available and when none of the four
        // checks match.
        UILLogger.error { "Didn't find any network" }
        return false
    }
}
