/*
 * Collects timing and connection data for each OkHttp call from the listener callbacks and reports
 * it as one analytics event. The companion factory builds a new listener for each Call and gives
 * it a sequential id, its creation time, the URL path and the host. Start callbacks store
 * timestamps in private fields, and the matching end callbacks turn them into durations inside
 * networkLatency, along with details for each connection attempt. When the call ends or fails,
 * these values are merged with device, network and config attributes from companion state and sent
 * through the analytics contract, if one has been set.
 */
package com.valdano.network.external.injection.module

import android.annotation.SuppressLint
import android.content.Context
import com.valdano.network.external.preference.NetworkConfig
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract
import com.valdano.network.external.zlegacy.analytics.NetworkUtils
import java.io.IOException
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Response

/**
 * Each instance serves one Call. callStartMillis is the time the factory created the listener, and
 * callId is its sequence number.
 */
class OkhttpEventListener(
    private val callId: Long,
    private val callStartMillis: Long,
    url: String,
    host: String
) :
    EventListener() {
    /**
     * Set by callStart. While it is -1, connectStart records no address details for the attempt.
     */
    var callStartTime: Long = -1
        private set
    /**
     * Start of the first connection attempt. It is kept across retries, so connectionLatency
     * covers every attempt.
     */
    private var connectStartTime: Long = -1
    private var secureConnectionStartTime: Long = -1
    /**
     * -1 marks "not started". Each end callback computes a duration only when its start field has
     * been set.
     */
    private var dnsStartTime: Long = -1
    private var connectionAcquiredTime: Long = -1
    private var requestBodyStart: Long = -1

    /**
     * Start of the most recent connection attempt. Every connectStart overwrites it.
     */
    private var connectStartForLastHope: Long = -1
    internal val networkLatency = NetworkRequestLatencies()
    /**
     * Index of the current connection attempt: -1 before any attempt, then 0 for the first. Keys
     * for each attempt therefore end in _0, _1 and so on.
     */
    private var hopeCount = -1
    private val tag = "OkhttpEventListener"

    /**
     * Seeds the latency record with the values the factory passed in, so every report carries them
     * even if no timing callback fires.
     */
    init {
        networkLatency.callId = callId
        networkLatency.url = url
        networkLatency.host = host
        log { "\n\n\n" }
        log { "***********************    new call data ******************************************************" }
    }

    @SuppressLint("LogNotTimber")
    override fun callStart(call: Call) {
        callStartTime = System.currentTimeMillis()

        log {
            "OkhttpEventListener: callStart : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId + "  url:" + call.request().url + " total call " + totalCalls.andIncrement
        }
    }


    /**
     * Stores the failure message and the exception class, then reports. OkHttp ends a call with
     * either callEnd or callFailed, so each call normally sends one report. This writes the same
     * exception-type key as connectFailed, so the call-level type replaces any earlier
     * connection-level one.
     */
    @SuppressLint("LogNotTimber")
    override fun callFailed(call: Call, ioe: IOException) {
        log { "OkhttpEventListener: callFailed : " + ioe.localizedMessage + " " }
        networkLatency.connectionDetails["call_failure_message"] = ioe.localizedMessage ?: "unknown"
        networkLatency.connectionDetails["connection_failure_exp_type"] = ioe.javaClass.canonicalName ?: "unknown"
        logNetworkCallLatencies()
    }

    @SuppressLint("LogNotTimber")
    override fun callEnd(call: Call) {
        log {
            "OkhttpEventListener: callEnd : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }

        if (callStartMillis != -1L) {
            // Total latency is measured from callStart, not from factory creation. number_of_hops
            // stores the last attempt index, so it is 1 after one retry.
            val totalCallLatency = System.currentTimeMillis() - callStartTime
            networkLatency.totalLatency = totalCallLatency
            networkLatency.connectionDetails["number_of_hops"] = hopeCount
        }
        logNetworkCallLatencies()
    }

    @SuppressLint("LogNotTimber")
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        log {
            "OkhttpEventListener: connectStart : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }

        // Only the first attempt sets connectStartTime. With attempts at t=100 and t=250, the
        // first stores connectStartTime 100 and the _0 keys. The second keeps 100, sets
        // connectStartForLastHope to 250, writes the _1 keys and records hope_latency_1 = 150.
        if (hopeCount == -1) connectStartTime = System.currentTimeMillis()
        this.connectStartForLastHope = System.currentTimeMillis()
        if (callStartTime != -1L) {
            val proxyType = proxy.type().name
            val inetAddress = inetSocketAddress.address.hostAddress
            val host = inetSocketAddress.address.hostName
            val port = inetSocketAddress.port

            // Addresses that are neither IPv4 nor IPv6 stay "unknown".
            var ipAddrType = "unknown"
            val address = inetSocketAddress.address
            if (address is Inet4Address) {
                ipAddrType = "ipv4"
            } else if (address is Inet6Address) {
                ipAddrType = "ipv6"
            }
            hopeCount++
            val hopeCountStr = hopeCount.toString()
            networkLatency.connectionDetails["ip_address_$hopeCountStr"] = inetAddress
            networkLatency.connectionDetails["ip_address_type_$hopeCountStr"] = ipAddrType
            networkLatency.connectionDetails["port_$hopeCountStr"] = port
            networkLatency.connectionDetails["proxy_type_$hopeCountStr"] = proxyType
            networkLatency.connectionDetails["host_name_$hopeCountStr"] = host

            // The first attempt has nothing before it, so hope latency is recorded only from the
            // second attempt on, as the time since the first attempt began.
            if (hopeCount > 0)
                networkLatency.connectionDetails["hope_latency_$hopeCountStr"] =
                    connectStartForLastHope - connectStartTime
        }
    }

    @SuppressLint("LogNotTimber")
    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        log {
            "OkhttpEventListener: connectEnd : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId + " ip: " + inetSocketAddress.address
        }
    }

    /**
     * Records why one attempt failed but sends no report. OkHttp may try another route, and the
     * final outcome is reported by callEnd or callFailed.
     */
    @SuppressLint("LogNotTimber")
    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        log {
            "OkhttpEventListener: connectFailed : " + ioe.localizedMessage + ", callId: " + callId + ", time: " +
                    (System.currentTimeMillis() - callStartTime) + "  "
        }
        networkLatency.connectionDetails["connection_failure_message"] = ioe.localizedMessage?:"unknown"
        networkLatency.connectionDetails["connection_failure_exp_type"] = ioe.javaClass.canonicalName ?: "unknown"
    }

    @SuppressLint("LogNotTimber")
    override fun secureConnectStart(call: Call) {
        log {
            "OkhttpEventListener: secureConnectStart : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }
        secureConnectionStartTime = System.currentTimeMillis()
    }

    @SuppressLint("LogNotTimber")
    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        log {
            "OkhttpEventListener: secureConnectEnd : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }

        // Plain HTTP gets no secureConnectStart, so sslLatency is left unchanged.
        if (secureConnectionStartTime != -1L) {
            networkLatency.sslLatency = System.currentTimeMillis() - secureConnectionStartTime
        }
    }

    @SuppressLint("LogNotTimber")
    override fun dnsStart(call: Call, domainName: String) {
        log {
            "OkhttpEventListener: dnsStart : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }
        dnsStartTime = System.currentTimeMillis()
    }

    @SuppressLint("LogNotTimber")
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        log {
            "OkhttpEventListener: dnsEnd : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }
        // A reused pooled connection skips DNS, which leaves dnsResolutionLatency unchanged.
        if (dnsStartTime != -1L) {
            networkLatency.dnsResolutionLatency = System.currentTimeMillis() - dnsStartTime
        }
    }

    @SuppressLint("LogNotTimber")
    override fun connectionAcquired(call: Call, connection: Connection) {
        log {
            "OkhttpEventListener: connectionAcquired : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }
        // When a pooled connection is reused without connectStart, connectStartTime stays -1 and
        // both connection latencies are skipped. For example, attempts at 100 and 250 and
        // acquisition at 400 give connectionLatency 300 and tlsLatency 150.
        if (connectStartTime != -1L) {
            connectionAcquiredTime = System.currentTimeMillis()
            networkLatency.connectionLatency = System.currentTimeMillis() - connectStartTime
            networkLatency.tlsLatency = System.currentTimeMillis() - connectStartForLastHope
        }
    }

    @SuppressLint("LogNotTimber")
    override fun connectionReleased(call: Call, connection: Connection) {
        log {
            "OkhttpEventListener: connectionReleased : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }
        // Measures how long this call held the connection, from acquisition to release.
        if (connectionAcquiredTime != -1L) {
            networkLatency.connectionKeepAlive = System.currentTimeMillis() - connectionAcquiredTime
        }
    }

    @SuppressLint("LogNotTimber")
    override fun requestBodyStart(call: Call) {
        log {
            "OkhttpEventListener: requestBodyStart : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }
        requestBodyStart = System.currentTimeMillis()
        // Spans from listener creation in the factory to the start of the request body, so it
        // includes DNS, connecting and writing headers. It is set only for requests that send a
        // body.
        networkLatency.queueLatency = requestBodyStart - callStartMillis
    }

    @SuppressLint("LogNotTimber")
    override fun responseBodyEnd(call: Call, byteCount: Long) {
        log {
            "OkhttpEventListener: responseBodyEnd : " + (System.currentTimeMillis() - callStartTime) + " callId: " + callId
        }
        // Covers the time from the start of the request body upload to the end of the response
        // body. Without a request body it stays unchanged.
        if (requestBodyStart != -1L) {
            networkLatency.callLatency = System.currentTimeMillis() - requestBodyStart
        }
    }

    @SuppressLint("LogNotTimber")
    override fun responseHeadersEnd(call: Call, response: Response) {
        // For example, the header "aaa-bbb" stores cfRay "aaa-bbb" and cfRayKey "bbb". A value
        // with no dash stores only cfRay. With more dashes, only the second segment becomes the
        // key.
        val cfRay = response.header("cf-ray")
        if(cfRay != null){
            networkLatency.connectionDetails["cfRay"] = cfRay.toString()
            val headerList = cfRay.split("-")
            if(headerList.isNotEmpty() && headerList.size>1) {
                val key = headerList[1]
                networkLatency.connectionDetails["cfRayKey"] = key
            }
        }
        log {
            "OkhttpEventListener: total2: " + (response.receivedResponseAtMillis - response.sentRequestAtMillis)
        }
    }

    /**
     * Runs from both callEnd and callFailed. log discards its lambdas, so the only effect here is
     * the logEvent call at the end.
     */
    private fun logNetworkCallLatencies() {
        log { "\n********************** Total data ************************************************" }
        log { "OkhttpEventListener: url: " + networkLatency.url + ", host : " + networkLatency.host + ", callId: " + networkLatency.callId + " total calls " + totalCalls.get() }
        log { "NetworkLatency queued Latency " + networkLatency.url + " " + networkLatency.queueLatency + " " }
        log { "OkhttpEventListener: total: " + networkLatency.totalLatency + " connect: " + networkLatency.connectionLatency + ", call: " + networkLatency.callLatency + " queued: " + (networkLatency.totalLatency - (networkLatency.connectionLatency + networkLatency.callLatency)) + " callId: " + callId }
        log { "OkhttpEventListener: tls: " + networkLatency.tlsLatency + " ssl: " + networkLatency.sslLatency }
        log { "OkhttpEventListener: dns: " + networkLatency.dnsResolutionLatency + " keepAlive: " + networkLatency.connectionKeepAlive + " callId: " + callId }
        for ((key, value) in networkLatency.connectionDetails) {
            log { "OkhttpEventListener: $key: $value callId: $callId" }
        }
        logEvent()
    }

    /**
     * Copies connectionDetails first and writes the fixed keys after, so a detail with the same
     * name as a fixed key is overwritten. Latency fields equal to -1 count as unmeasured and are
     * left out. url and hostName are always written.
     */
    private fun addNetworkLatencies(data : HashMap<String,Any?>) {
        if (!networkLatency.connectionDetails.isEmpty())
            data.putAll(networkLatency.connectionDetails)
        if (networkLatency.connectionLatency != -1L)
            data["connectionLatency"] = networkLatency.connectionLatency
        if (networkLatency.callLatency != -1L)
            data["callLatency"] = networkLatency.callLatency
        if (networkLatency.totalLatency != -1L)
            data["totalLatency"] = networkLatency.totalLatency
        if (networkLatency.sslLatency != -1L)
            data["sslLatency"] = networkLatency.sslLatency
        if (networkLatency.tlsLatency != -1L)
            data["tlsLatency"] = networkLatency.tlsLatency
        if (networkLatency.queueLatency != -1L)
            data["queuedLatencies"] = networkLatency.queueLatency
        if (networkLatency.dnsResolutionLatency != -1L)
            data["dnsResolutionLatency"] = networkLatency.dnsResolutionLatency
        data["url"] = networkLatency.url
        data["hostName"] = networkLatency.host
    }

    /**
     * Does nothing until setNetworkAnalyticContract has been called. The three helpers write into
     * one map in order, so a later helper's key replaces an earlier one with the same name. Each
     * event gets a fresh random UUID.
     */
    private fun logEvent() {
        if (networkAnalyticMangerContract != null) {
            val data : HashMap<String,Any?> = hashMapOf()
            addNetworkLatencies(data)
            addNetworkAttributes(data)
            addNetworkConfigAttributes(data)
            networkAnalyticMangerContract!!.sendNetworkEvent(
                "NETWORK_CALL",
                "NETWORK_CONNECTION_CREATION",
                NetworkAnalyticInfo(UUID.randomUUID().toString(),data),
                false
            )
        }
    }

    /**
     * Skipped entirely until setAppContext has loaded networkConfig.
     */
    private fun addNetworkConfigAttributes(data: HashMap<String, Any?>) {
       if (networkConfig != null) {
           data["connection_timeout"] = networkConfig!!.getConnectionTimeout()
           data["read_timeout"] = networkConfig!!.getReadTimeout()
           data["write_timeout"] = networkConfig!!.getWriteTimeout()
           data["enable_OkHttpClient_reuse"] = networkConfig!!.getEnableOkHttpClientReuse()
       }
    }

    /**
     * Operator, country, speed and ipv_mode need applicationContext and are skipped without it.
     * ipv_mode is null when networkConfig is unset, and "SYSTEM" is passed to getIpvMode. Client
     * IP addresses are added even without a context, each only when it is non-null.
     */
    private fun addNetworkAttributes(data : HashMap<String,Any?>) {
        if (applicationContext != null) {
            data["mcc_mnc"] = NetworkUtils.getNetworkProvider(applicationContext!!)
            data["network_operator_name"] = NetworkUtils.getNetworkOperatorName(applicationContext!!)
            data["sim_operator_name"] = NetworkUtils.getSimOperatorName(applicationContext!!)
            data["country_iso"] = NetworkUtils.getCountryISO(applicationContext!!)
            data["ipv_mode"] = networkConfig?.getIpvMode("SYSTEM")
            val speed = NetworkUtils.getNetworkSpeed(applicationContext!!)
            if(speed != null) {
                data["download_speed"] = speed.first
                data["upload_speed"] = speed.second
            }
        }

        NetworkUtils.getIPAddress().let {
            it.first?.let { ipv4-> data["client_ipv4"] = ipv4 }
            it.second?.let { ipv6-> data["client_ipv6"] = ipv6 }
        }
    }

    // Log output is disabled; messages are built lazily and never evaluated.
    private fun log(message: () -> String) {}

    companion object {
        /**
         * Shared factory to register with OkHttp. It creates a new listener for each Call and
         * takes ids from an AtomicLong starting at 1, so concurrent calls get distinct ids.
         */
        val EVENT_LISTENER_FACTORY: Factory = object : Factory {
            private val nextCallId = AtomicLong(1L)

            @SuppressLint("LogNotTimber")
            override fun create(call: Call): EventListener {
                return OkhttpEventListener(
                    nextCallId.getAndIncrement(),
                    System.currentTimeMillis(),
                    call.request().url.encodedPath,
                    call.request().url.host
                )
            }
        }

        /**
         * Read on every report. While it is null, no events are sent.
         */
        var networkAnalyticMangerContract: NetworkAnalyticMangerContract? = null

        fun setNetworkAnalyticContract(networkAnalyticMangerContract: NetworkAnalyticMangerContract){
            this.networkAnalyticMangerContract = networkAnalyticMangerContract
        }
        /**
         * Needed by addNetworkAttributes and set through setAppContext.
         */
        var applicationContext : Context? = null

        @SuppressLint("StaticFieldLeak")
        var networkConfig: NetworkConfig? = null

        /**
         * Process-wide counter that appears only inside log messages.
         */
        val totalCalls = AtomicInteger()

        /**
         * Reports sent before this runs carry no device attributes or config values. Besides
         * storing the context, it loads networkConfig from NetworkInterceptorModule for that
         * context.
         */
        fun setAppContext(context: Context){
            this.applicationContext = context
            OkhttpEventListener.networkConfig = NetworkInterceptorModule.getInstance(context).providerNetworkConfig()
        }

    }
}
