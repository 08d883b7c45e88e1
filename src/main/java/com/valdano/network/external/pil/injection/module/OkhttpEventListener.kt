/*
 * Measures the phases of each OkHttp call through EventListener callbacks and turns them into one
 * analytics event. A factory in the companion gives every call its own listener with a rising id,
 * its creation time and its encoded path. Callbacks store start timestamps in private fields and
 * write durations and per-attempt connection details into networkLatency. When the call finishes,
 * those values are merged with device, network and timeout attributes and handed to the shared
 * analytics contract. The companion's context, contract and config must be set before calls run,
 * or the event or those attributes are skipped.
 */
package com.valdano.network.external.pil.injection.module

import android.annotation.SuppressLint
import android.content.Context
import com.valdano.network.external.pil.preference.NetworkConfig
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract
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
 * One listener per call that collects timings and connection details into networkLatency and
 * reports them once, at callEnd or callFailed. Unset timestamps and latencies use -1.
 */
open class OkhttpEventListener(
    private val callId: Long,
    private val callStartMillis: Long,
    private val url: String,
) : EventListener() {

    /**
     * Process-wide state shared by every listener instance; each listener reads these holders only
     * when it reports.
     */
    companion object {

        /**
         * Held statically for the life of the process; while null, addNetworkAttributes skips
         * every attribute that needs a Context.
         */
        var applicationContext: Context? = null

        /**
         * While null, logEvent sends nothing, so the listeners still measure but report nowhere.
         */
        var networkAnalyticMangerContract: NetworkAnalyticMangerContract? = null

        @SuppressLint("StaticFieldLeak")
        var networkConfig: NetworkConfig? = null

        fun setNetworkAnalyticContract(networkAnalyticMangerContract: NetworkAnalyticMangerContract) {
            Companion.networkAnalyticMangerContract = networkAnalyticMangerContract
        }

        /**
         * Also fetches the timeout config through NetworkInterceptorModule, so networkConfig
         * becomes available only after this call.
         */
        fun setAppContext(context: Context) {
            applicationContext = context
            networkConfig = NetworkInterceptorModule.getInstance(context).providerNetworkConfig()
        }

        /**
         * Shared across all listeners, but it is only touched inside log messages.
         */
        var totalCalls: AtomicInteger = AtomicInteger(0)

        /**
         * Install this on the OkHttpClient builder; each call then gets a fresh listener, so
         * per-call fields never mix between calls.
         */
        val EVENT_LISTENER_FACTORY: Factory = object : Factory {
            // Starts at 1 and is shared by the factory, so ids run 1, 2, 3 in creation order,
            // across threads.
            private val nextCallId = AtomicLong(1L)

            override fun create(call: Call): EventListener {
                // callStartMillis is taken here, when the listener is created, rather than at
                // callStart; the url is the encoded path only, without host or query.
                return OkhttpEventListener(
                    nextCallId.getAndIncrement(),
                    System.currentTimeMillis(),
                    call.request().url.encodedPath
                )
            }
        }
    }

    /**
     * Set by callStart; connectStart records per-attempt details only after this is set.
     */
    var callStartTime: Long = -1
        private set

    private var connectStartTime: Long = -1
    private var secureConnectionStartTime: Long = -1
    private var dnsStartTime: Long = -1

    private var connectionAcquiredTime: Long = -1

    private var requestBodyStart: Long = -1
    /**
     * Updated on every connect attempt, whereas connectStartTime keeps the first attempt's start.
     */
    private var connectStartForLastHope: Long = -1

    val networkLatency: NetworkRequestLatencies = NetworkRequestLatencies()
    /**
     * Index of the last connect attempt: -1 before any, 0 after the first, 1 after a retry to a
     * second address.
     */
    private var hopeCount: Int = -1

    init {
        networkLatency.callId = callId
        networkLatency.url = url
        log {
            "\n\n\n"
        }
        log {
            "***********************    new call data ******************************************************"
        }
    }

    private val tag = "OkhttpEventListener"

    override fun callStart(call: Call) {
        callStartTime = System.currentTimeMillis()
        log {
            "OkhttpEventListener: callStart : ${System.currentTimeMillis() - callStartTime} callId: $callId  url:${call.request().url} total call ${totalCalls.getAndIncrement()}"
        }
    }

    override fun callFailed(call: Call, ioe: IOException) {
        log {
            "OkhttpEventListener: callFailed : " + ioe.localizedMessage + " "
        }
        // Uses a different key from connectFailed's message, so both messages survive, while the
        // exception type below overwrites the one connectFailed stored.
        networkLatency.connectionDetails.put(
            "call_failure_message",
            ioe.localizedMessage ?: "unknown"
        )
        networkLatency.connectionDetails.put(
            "connection_failure_exp_type",
            ioe.javaClass.canonicalName ?: "unknown"
        )
        logNetworkCallLatencies()
    }

    override fun callEnd(call: Call) {
        log {
            "OkhttpEventListener: callEnd : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        // number_of_hops is the last attempt index, not a count: one attempt gives 0, and a reused
        // pooled connection leaves it at -1.
        if (callStartMillis != -1L) {
            // Measured from callStart, not from listener creation.
            networkLatency.totalLatency = System.currentTimeMillis() - callStartTime
            networkLatency.connectionDetails.put("number_of_hops", hopeCount)
        }
        // This reports exactly once per call. A failed call is reported from callFailed instead,
        // since the client fires only one of callEnd and callFailed.
        logNetworkCallLatencies()
    }

    override fun connectStart(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy
    ) {
        log {
            "OkhttpEventListener: connectStart : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        // Only the first attempt sets connectStartTime, so connectionLatency spans every retry.
        if (hopeCount == -1) {
            connectStartTime = System.currentTimeMillis()
        }
        connectStartForLastHope = System.currentTimeMillis()
        if (callStartTime != -1L) {
            val proxyType = proxy.type().name
            val address = inetSocketAddress.address.hostAddress
            val hostName = inetSocketAddress.address.hostName
            val port = inetSocketAddress.port
            val version = when (inetSocketAddress.address) {
                is Inet4Address -> "ipv4"
                is Inet6Address -> "ipv6"
                else -> "unknown"
            }
            // Pre-increment makes the first attempt index 0, so its keys end in _0, such as
            // ip_address_0.
            val index = (++hopeCount).toString()
            networkLatency.connectionDetails.put("ip_address_$index", address)
            networkLatency.connectionDetails.put("ip_address_type_$index", version)
            networkLatency.connectionDetails.put("port_$index", port)
            networkLatency.connectionDetails.put("proxy_type_$index", proxyType)
            networkLatency.connectionDetails.put("host_name_$index", hostName)
            // Elapsed time from the first attempt's start to this one's. For example, starts at
            // 1000 and 1350 give hope_latency_1 = 350.
            if (hopeCount > 0)
                networkLatency.connectionDetails.put(
                    "hope_latency_$index",
                    (connectStartForLastHope - connectStartTime)
                )
        }
    }

    override fun connectEnd(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?
    ) {
        log {
            "OkhttpEventListener: connectEnd : ${System.currentTimeMillis() - callStartTime} callId: $callId ip: ${inetSocketAddress.address}"
        }
    }

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) {
        log {
            "OkhttpEventListener: connectFailed : " + ioe.localizedMessage + ", callId: $callId" + ", time: ${System.currentTimeMillis() - callStartTime}" + "  "
        }
        // Only the latest failure is kept; each failed attempt overwrites these two keys.
        networkLatency.connectionDetails.put(
            "connection_failure_message",
            ioe.localizedMessage ?: "unknown"
        )
        networkLatency.connectionDetails.put(
            "connection_failure_exp_type",
            ioe.javaClass.canonicalName ?: "unknown"
        )
    }

    override fun secureConnectStart(call: Call) {
        log {
            "OkhttpEventListener: secureConnectStart : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        secureConnectionStartTime = System.currentTimeMillis()
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        log {
            "OkhttpEventListener: secureConnectEnd : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        // Guards against a secureConnectEnd without a recorded start, which would otherwise give a
        // huge duration.
        if (secureConnectionStartTime != -1L)
            networkLatency.sslLatency = (System.currentTimeMillis() - secureConnectionStartTime)
    }

    override fun dnsStart(call: Call, domainName: String) {
        log {
            "OkhttpEventListener: dnsStart : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        dnsStartTime = System.currentTimeMillis()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        log {
            "OkhttpEventListener: dnsEnd : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        if (dnsStartTime != -1L)
            networkLatency.dnsResolutionLatency = (System.currentTimeMillis() - dnsStartTime)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        log {
            "OkhttpEventListener: connectionAcquired : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        // Stays -1 when a pooled connection is reused, because no connectStart fired. Both
        // latencies then stay unset and are left out of the event.
        if (connectStartTime != -1L) {
            connectionAcquiredTime = System.currentTimeMillis()
            networkLatency.connectionLatency = (System.currentTimeMillis() - connectStartTime)

            // measured from the connect start of the last hop
            networkLatency.tlsLatency = (System.currentTimeMillis() - connectStartForLastHope)
        }
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        log {
            "OkhttpEventListener: connectionReleased : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        // This keep-alive duration only appears in logs; addNetworkLatencies does not put it into
        // the event.
        if (connectionAcquiredTime != -1L)
            networkLatency.connectionKeepAlive =
                (System.currentTimeMillis() - connectionAcquiredTime)
    }

    override fun requestBodyStart(call: Call) {
        log {
            "OkhttpEventListener: requestBodyStart : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        requestBodyStart = System.currentTimeMillis()
        // Measured from listener creation, so it covers time spent waiting before the request body
        // began. If no body is sent, this stays -1.
        networkLatency.queueLatency = requestBodyStart - callStartMillis
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        log {
            "OkhttpEventListener: responseBodyEnd : ${System.currentTimeMillis() - callStartTime} callId: $callId"
        }
        // callLatency runs from request body start to response body end, so it needs both events;
        // otherwise it stays -1.
        if (requestBodyStart != -1L)
            networkLatency.callLatency = (System.currentTimeMillis() - requestBodyStart)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        response.header("cf-ray")?.let {
            networkLatency.connectionDetails.put("cfRay", it)
            // Stores the part after the first dash. For example, "abc123-XYZ" gives cfRayKey
            // "XYZ", and a value with no dash stores only cfRay.
            val split = it.split("-")
            if (split.isNotEmpty() && split.size > 1) {
                networkLatency.connectionDetails.put("cfRayKey", split[1])
            }
        }
        log {
            "OkhttpEventListener: total2: ${response.receivedResponseAtMillis - response.sentRequestAtMillis}"
        }
    }

    /**
     * Called exactly once per listener, from callEnd or callFailed. The log lines have no effect,
     * so in practice this only triggers logEvent.
     */
    private fun logNetworkCallLatencies() {
        log {
            "\n********************** Total data ************************************************"
        }
        log {
            "OkhttpEventListener: url: ${networkLatency.url}, callId: ${networkLatency.callId} total calls ${totalCalls.get()}"
        }
        log {
            "NetworkLatency queued Latency ${networkLatency.url} ${networkLatency.queueLatency} "
        }
        // The queued figure here is derived as total minus connect plus call. Unset -1 values feed
        // straight into this sum.
        log {
            "OkhttpEventListener: total: ${networkLatency.totalLatency} connect: ${networkLatency.connectionLatency}, call: ${networkLatency.callLatency} queued: ${networkLatency.totalLatency - (networkLatency.connectionLatency + networkLatency.callLatency)} callId: $callId"
        }
        log {
            "OkhttpEventListener: tls: ${networkLatency.tlsLatency} ssl: ${networkLatency.sslLatency}"
        }
        log {
            "OkhttpEventListener: dns: ${networkLatency.dnsResolutionLatency} keepAlive: ${networkLatency.connectionKeepAlive} callId: $callId"
        }
        networkLatency.connectionDetails.entries.forEach {
            log {
                "OkhttpEventListener: ${it.key}: ${it.value} callId: $callId"
            }
        }
        logEvent()
    }

    /**
     * Copies connectionDetails first, then adds each latency only when it was measured. url is
     * always added, even when everything else is unset.
     */
    private fun addNetworkLatencies(data: HashMap<String, Any?>) {
        if (!networkLatency.connectionDetails.isEmpty()) {
            data += networkLatency.connectionDetails
        }
        if (networkLatency.connectionLatency != -1L) {
            data["connectionLatency"] = networkLatency.connectionLatency
        }
        if (networkLatency.callLatency != -1L) {
            data["callLatency"] = networkLatency.callLatency
        }
        if (networkLatency.totalLatency != -1L) {
            data["totalLatency"] = networkLatency.totalLatency
        }
        if (networkLatency.sslLatency != -1L) {
            data["sslLatency"] = networkLatency.sslLatency
        }
        if (networkLatency.tlsLatency != -1L) {
            data["tlsLatency"] = networkLatency.tlsLatency
        }
        if (networkLatency.queueLatency != -1L) {
            // The key differs from the field name: queueLatency is sent as queuedLatencies.
            data["queuedLatencies"] = networkLatency.queueLatency
        }
        if (networkLatency.dnsResolutionLatency != -1L) {
            data["dnsResolutionLatency"] = networkLatency.dnsResolutionLatency
        }
        data["url"] = networkLatency.url
    }

    private fun logEvent() {
        // Builds a fresh map per event. Later helpers run after addNetworkLatencies, so any key
        // they share with connectionDetails ends up with their value.
        networkAnalyticMangerContract?.let { contract ->
            val data = hashMapOf<String, Any?>()
            addNetworkLatencies(data)
            addNetworkAttributes(data)
            addNetworkConfigAttributes(data)
            contract.sendNetworkEvent(
                "NETWORK_CALL",
                "NETWORK_CONNECTION_CREATION",
                NetworkAnalyticInfo(
                    UUID.randomUUID().toString(),
                    data
                ),
                false
            )
        }
    }

    private fun addNetworkConfigAttributes(data: java.util.HashMap<String, Any?>) {
        // Timeouts are reported from the current shared config, not from whatever client actually
        // ran this call.
        networkConfig?.let {
            data.put("connection_timeout", it.connectionTimeout)
            data.put("read_timeout", it.readTimeout)
            data.put("write_timeout", it.writeTimeout)
        }
    }

    private fun addNetworkAttributes(data: HashMap<String, Any?>) {
        applicationContext?.let {
            val utils = NetworkUtils
            data.put("mcc_mnc", utils.getNetworkProvider(it))
            data.put("network_operator_name", utils.getNetworkOperatorName(it))
            data.put("sim_operator_name", utils.getSimOperatorName(it))
            data.put("country_iso", utils.getCountryISO(it))
            // Put even when networkConfig is null, so ipv_mode can be present with a null value.
            val ipvMode = networkConfig?.getIpvMode("SYSTEM")
            data.put("ipv_mode", ipvMode)
            // The pair is read as download first, upload second. Both keys are omitted when the
            // speed is unavailable.
            utils.getNetworkSpeed(it)?.let { pairData ->
                data.put("download_speed", pairData.first)
                data.put("upload_speed", pairData.second)
            }
        }
        // Runs without a Context, so client IPs can be sent even before setAppContext; each is
        // added only if non-null.
        NetworkUtils.getIPAddress().let {
            it.first?.let { ipv4 -> data.put("client_ipv4", ipv4) }
            it.second?.let { ipv6 -> data.put("client_ipv6", ipv6) }
        }
    }

    /**
     * Takes the message as a lambda and never invokes it, so no message string is built and no
     * expression inside one is evaluated.
     */
    private fun log(message: () -> String) {}
}
