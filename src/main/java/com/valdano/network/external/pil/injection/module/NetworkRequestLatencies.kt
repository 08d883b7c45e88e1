/*
 * Mutable record of one call's URL, id, connection details and latency figures; the -1 and "NA"
 * defaults remain until code assigns a value.
 */
package com.valdano.network.external.pil.injection.module

import java.util.HashMap

class NetworkRequestLatencies {
    var url: String = "NA"
    var callId: Long = -1
    val connectionDetails: HashMap<String, Any> = HashMap()
    var callLatency: Long = -1
    var connectionLatency: Long = -1
    var totalLatency: Long = -1
    var queueLatency: Long = -1
    var tlsLatency: Long = -1
    var sslLatency: Long = -1
    var dnsResolutionLatency: Long = -1
    var connectionKeepAlive: Long = -1
}
