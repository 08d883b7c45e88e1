package com.valdano.network.external.zlegacy.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

/**
 * Device and network attributes that go into the network analytics events.
 */
object NetworkUtils {

    /**
     * The service a path belongs to: the segment after "apis" for gateway paths, otherwise the
     * first segment. "/apis/keystore/v2/keys" gives "keystore", "/revolver/v1/responses" gives
     * "revolver". Null when the path has no segment.
     */
    fun extractServiceName(url: String?): String? {
        val segments = url?.substringBefore('?')?.split('/')?.filter { it.isNotEmpty() }
            ?: return null
        return if (segments.firstOrNull() == "apis") segments.getOrNull(1) else segments.firstOrNull()
    }

    /**
     * MCC and MNC of the registered network, e.g. "40445".
     */
    fun getNetworkProvider(context: Context): String? = telephonyManager(context)?.networkOperator

    fun getNetworkOperatorName(context: Context): String? = telephonyManager(context)?.networkOperatorName

    fun getSimOperatorName(context: Context): String? = telephonyManager(context)?.simOperatorName

    fun getCountryISO(context: Context): String? = telephonyManager(context)?.networkCountryIso

    /**
     * Downstream and upstream bandwidth estimates of the active network in kbps, or null when
     * there is no active network or the lookup fails.
     */
    @SuppressLint("MissingPermission")
    fun getNetworkSpeed(context: Context): Pair<Int, Int>? {
        return try {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.let {
                Pair(it.linkDownstreamBandwidthKbps, it.linkUpstreamBandwidthKbps)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The first non-loopback IPv4 and IPv6 addresses of the device; IPv6 is uppercased without
     * its zone suffix. Either is null when none is found.
     */
    fun getIPAddress(): Pair<String?, String?> {
        var ipv4: String? = null
        var ipv6: String? = null
        try {
            for (networkInterface in Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (address in Collections.list(networkInterface.inetAddresses)) {
                    if (address.isLoopbackAddress) continue
                    if (ipv4 == null && address is Inet4Address) {
                        ipv4 = address.hostAddress
                    } else if (ipv6 == null && address is Inet6Address) {
                        ipv6 = address.hostAddress?.substringBefore('%')?.uppercase(Locale.getDefault())
                    }
                }
            }
        } catch (e: Exception) {
        }
        return Pair(ipv4, ipv6)
    }

    private fun telephonyManager(context: Context): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
}
