/*
 * Holds mutable timing and connection data for one call, with fields starting at "NA" or -1.
 */
package com.valdano.network.external.injection.module

import java.util.HashMap

internal class NetworkRequestLatencies {
    var url: String = "NA"
    var host: String = "NA"
    var callId: Long = -1L


    /**
     * The map reference is fixed, but its entries can still be added or changed.
     */
    val connectionDetails = HashMap<String, Any>()

    var callLatency: Long = -1

    var connectionLatency: Long = -1

    var totalLatency: Long = -1

    var queueLatency: Long = -1

    var tlsLatency: Long = -1

    var sslLatency: Long = -1

    var dnsResolutionLatency: Long = -1

    var connectionKeepAlive: Long = -1
}
