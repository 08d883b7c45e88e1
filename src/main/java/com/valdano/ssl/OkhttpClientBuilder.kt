package com.valdano.ssl

import android.content.Context
import com.pp.certificatetransparency.BasicCTLogger
import com.pp.certificatetransparency.CTData
import com.pp.certificatetransparency.CTLogger
import com.pp.certificatetransparency.CTPolicy
import com.pp.certificatetransparency.SctVerificationResult
import com.pp.certificatetransparency.VerificationResult
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.security.cert.X509Certificate
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import okhttp3.CertificatePinner
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Builds the OkHttpClients of the network stack. The hosts of patternToPins are pinned to their
 * sha256 pins (unless pinning is disabled) and, while the certificate transparency check is on,
 * a TLS connection to them is used only when the server's certificate carries enough signed
 * certificate timestamps. Plain-text connections have no certificate and are not checked.
 */
object OkhttpClientBuilder {

    /**
     * Extension of a certificate that holds its embedded signed certificate timestamps.
     */
    private const val SCT_LIST_EXTENSION = "1.3.6.1.4.1.11129.2.4.2"

    /**
     * Certificates valid for at most this long need two timestamps from distinct logs, longer
     * ones three.
     */
    private val SHORT_LIVED_CERTIFICATE_MILLIS = TimeUnit.DAYS.toMillis(180)

    fun createDispatcher(
        maxRequestsPerHost: Int,
        maxRequests: Int,
        executorService: ExecutorService
    ): Dispatcher = Dispatcher(executorService).apply {
        this.maxRequestsPerHost = maxRequestsPerHost
        this.maxRequests = maxRequests
    }

    /**
     * environment and buildType label the connection failure events. isCTCheckEnabled (the
     * config's "is_aegis_enabled") switches the certificate transparency check, whose results go
     * to ctResult: 1 for a certificate that passed, 2 with the reason for one that failed.
     */
    fun getOkHttpClient(
        maxIdleConnections: Int,
        interceptors: List<Interceptor>,
        networkInterceptors: List<Interceptor>,
        patternToPins: Map<String, Array<String>>,
        keepAliveDurationSeconds: Long,
        environment: String,
        maxRequestsPerHost: Int,
        maxRequests: Int,
        ipvMode: IPvMode,
        onHostnameVerificationFailed: (String, SSLSession) -> Unit,
        disableSSLPinning: Boolean,
        buildType: String,
        context: Context,
        onConnectionException: (String, HashMap<String, Any>) -> Unit,
        isLoggingEnabled: Boolean,
        isCTCheckEnabled: Boolean,
        ctResult: (Int, CTData?, Throwable?) -> Unit,
        eventListenerFactory: EventListener.Factory
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectionPool(ConnectionPool(maxIdleConnections, keepAliveDurationSeconds, TimeUnit.SECONDS))
            .dispatcher(Dispatcher().apply {
                this.maxRequestsPerHost = maxRequestsPerHost
                this.maxRequests = maxRequests
            })
            .dns(dns(ipvMode) { host, e ->
                onConnectionException(
                    "DNS_RESOLUTION_FAILED",
                    hashMapOf(
                        "host" to host,
                        "ipv_mode" to ipvMode.value,
                        "message" to (e.message ?: "unknown"),
                        "environment" to environment,
                        "build_type" to buildType
                    )
                )
            })
            .hostnameVerifier(hostnameVerifier(onHostnameVerificationFailed))
            .eventListenerFactory(eventListenerFactory)

        interceptors.forEach { builder.addInterceptor(it) }

        if (!disableSSLPinning && patternToPins.isNotEmpty()) {
            builder.certificatePinner(CertificatePinner.Builder().apply {
                patternToPins.forEach { (pattern, pins) -> add(pattern, *pins) }
            }.build())
        }
        if (isCTCheckEnabled && patternToPins.isNotEmpty()) {
            builder.addNetworkInterceptor(
                certificateTransparencyInterceptor(patternToPins.keys, BasicCTLogger(false, ctResult))
            )
        }
        networkInterceptors.forEach { builder.addNetworkInterceptor(it) }
        if (isLoggingEnabled) {
            builder.addNetworkInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        return builder.build()
    }

    private fun dns(ipvMode: IPvMode, onFailure: (String, UnknownHostException) -> Unit): Dns =
        object : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                val addresses = try {
                    Dns.SYSTEM.lookup(hostname)
                } catch (e: UnknownHostException) {
                    onFailure(hostname, e)
                    throw e
                }
                return when (ipvMode) {
                    IPvMode.SYSTEM -> addresses
                    IPvMode.IPV4 -> addresses.sortedBy { it !is Inet4Address }
                    IPvMode.IPV6 -> addresses.sortedBy { it !is Inet6Address }
                }
            }
        }

    private fun hostnameVerifier(onFailure: (String, SSLSession) -> Unit) =
        HostnameVerifier { hostname, session ->
            OkHostnameVerifier.verify(hostname, session).also { verified ->
                if (!verified) onFailure(hostname, session)
            }
        }

    /**
     * Checks the leaf certificate of each TLS connection to a host matched by hostPatterns (the
     * pattern forms of CertificatePinner) before the request goes out on it.
     */
    private fun certificateTransparencyInterceptor(hostPatterns: Set<String>, logger: CTLogger) =
        Interceptor { chain ->
            val host = chain.request().url.host
            val handshake = chain.connection()?.handshake()
            val leaf = handshake?.peerCertificates?.firstOrNull() as? X509Certificate
            if (leaf != null && hostPatterns.any { matches(it, host) }) {
                val start = System.currentTimeMillis()
                CTLogger.resetLogMsg()
                val result = try {
                    ctPolicy.policyVerificationResult(leaf, sctResults(leaf))
                } catch (e: Exception) {
                    CTLogger.log { "unreadable timestamp list: ${e.message}; " }
                    CTFailure("unreadable signed certificate timestamp list")
                }
                logger.log(
                    CTData(host, System.currentTimeMillis() - start, "CT_VERIFICATION", CTLogger.getLogMsg(), result.toString()),
                    result
                )
                if (result is VerificationResult.Failure) {
                    throw SSLPeerUnverifiedException("Certificate transparency failed for $host: $result")
                }
            }
            chain.proceed(chain.request())
        }

    /**
     * "*.a.com" matches one label before a.com, "**.a.com" any number (and a.com itself).
     */
    private fun matches(pattern: String, host: String): Boolean = when {
        pattern.startsWith("**.") -> {
            val suffix = pattern.substring(3)
            host == suffix || host.endsWith(".$suffix")
        }
        pattern.startsWith("*.") -> {
            val suffix = pattern.substring(2)
            host.endsWith(".$suffix") && host.length - suffix.length - 1 > 0 &&
                host.substring(0, host.length - suffix.length - 1).indexOf('.') < 0
        }
        else -> host == pattern
    }

    /**
     * One result per timestamp of the certificate's embedded list, keyed by the log id (Base64);
     * a timestamp of an unknown version or dated after now or before the certificate is invalid.
     */
    private fun sctResults(leaf: X509Certificate): Map<String, SctVerificationResult> {
        val extension = leaf.getExtensionValue(SCT_LIST_EXTENSION) ?: return emptyMap()
        // The extension value is an OCTET STRING holding an OCTET STRING holding the TLS-encoded
        // list: a two-byte length, then each timestamp with its own two-byte length.
        val list = DataInputStream(ByteArrayInputStream(derContent(derContent(extension))))
        val results = HashMap<String, SctVerificationResult>()
        var remaining = list.readUnsignedShort()
        while (remaining > 0) {
            val length = list.readUnsignedShort()
            val sct = ByteArray(length).also { list.readFully(it) }
            remaining -= length + 2
            val sctInput = DataInputStream(ByteArrayInputStream(sct))
            val version = sctInput.readUnsignedByte()
            val logId = ByteArray(32).also { sctInput.readFully(it) }
            val timestamp = sctInput.readLong()
            val key = java.util.Base64.getEncoder().encodeToString(logId)
            results[key] = when {
                version != 0 -> SctInvalid("unsupported version $version")
                timestamp > System.currentTimeMillis() -> SctInvalid("timestamp in the future")
                timestamp < leaf.notBefore.time -> SctInvalid("timestamp before the certificate")
                else -> SctVerificationResult.Valid
            }
            CTLogger.log { "$key: ${results[key]}; " }
        }
        return results
    }

    /**
     * The content of a DER OCTET STRING.
     */
    private fun derContent(der: ByteArray): ByteArray {
        var offset = 1
        var length = der[offset++].toInt() and 0xff
        if (length and 0x80 != 0) {
            val lengthBytes = length and 0x7f
            length = 0
            repeat(lengthBytes) { length = (length shl 8) or (der[offset++].toInt() and 0xff) }
        }
        return der.copyOfRange(offset, offset + length)
    }

    private val ctPolicy = object : CTPolicy {
        override fun policyVerificationResult(
            leafCertificate: X509Certificate,
            sctResults: Map<String, SctVerificationResult>
        ): VerificationResult {
            val lifetime = leafCertificate.notAfter.time - leafCertificate.notBefore.time
            val required = if (lifetime <= SHORT_LIVED_CERTIFICATE_MILLIS) 2 else 3
            val valid = sctResults.values.count { it is SctVerificationResult.Valid }
            return if (valid >= required) {
                CTSuccess("$valid valid timestamps, $required required")
            } else {
                CTFailure("$valid valid timestamps, $required required")
            }
        }
    }

    private class SctInvalid(private val reason: String) : SctVerificationResult.Invalid() {
        override fun toString() = "Invalid: $reason"
    }

    private class CTSuccess(private val reason: String) : VerificationResult.Success() {
        override fun toString() = "Success: $reason"
    }

    private class CTFailure(private val reason: String) : VerificationResult.Failure() {
        override fun toString() = "Failure: $reason"
    }
}
