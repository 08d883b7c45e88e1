/*
 * Scans every network interface in enumeration order and returns the first non-loopback address of
 * the requested family as text, or an empty string when none matches or enumeration throws.
 */
package app.location.fetch

import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections

object IpAddressFinder {

    fun getIpAddress(useIPv4: Boolean): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.getInetAddresses())
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        val isIPv4 = sAddr.indexOf(":") < 0
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                // For example fe80::1a%wlan0 becomes FE80::1A.
                                return if (delim < 0) sAddr.uppercase() else sAddr.substring(0, delim).uppercase()
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
        } // exceptions are ignored
        return ""
    }

}
