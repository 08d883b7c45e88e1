package com.valdano.network

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.Base64
import java.util.Locale
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/**
 * The server side of the request and response checksums: it rejects a request whose checksum does
 * not match its path and body, answers with [answer] and signs the answer with the uuid that the
 * request checksum carries. [tamper] changes the signed body after signing.
 */
class ChecksumSigningDispatcher(
    private val key: String,
    private val answer: (RecordedRequest) -> MockResponse
) : Dispatcher() {

    @Volatile
    var tamper: ((String) -> String)? = null

    val rejected = mutableListOf<String>()

    override fun dispatch(request: RecordedRequest): MockResponse {
        val checksum = request.getHeader("X-REQUEST-CHECKSUM-V4")
            ?: request.getHeader("X-REQUEST-CHECKMATE")
            ?: request.getHeader("X-REQUEST-CHECKSUM")
        val parts = checksum?.split(".")
        val uuid = parts?.getOrNull(0)?.let { Base64.getDecoder().decode(it) }
        val body = request.body.clone().readByteArray().takeIf { request.method != "GET" && request.method != "HEAD" }
        if (uuid == null || parts.size != 2 ||
            !Base64.getDecoder().decode(parts[1]).contentEquals(mac(null, request.requestUrl!!.encodedPath.toByteArray(), body, uuid))
        ) {
            rejected += request.path!!
            return MockResponse().setResponseCode(400)
        }
        val response = answer(request)
        // an answer to HEAD carries no body (MockWebServer sends none), so none is signed
        val responseBody = response.getBody()?.takeIf { request.method != "HEAD" }?.readUtf8() ?: ""
        val spec = UUID.randomUUID().toString()
        val code = String.format(Locale.US, "%04d", response.status.split(" ")[1].toInt())
        val token = Base64.getEncoder().encodeToString(
            mac(17L, uuid, code.toByteArray(), responseBody.toByteArray(), spec.toByteArray())
        )
        return response
            .setBody(tamper?.invoke(responseBody) ?: responseBody)
            .setHeader("X-RESPONSE-SPEC", spec)
            .setHeader("X-RESPONSE-TOKEN", token)
    }

    private fun mac(version: Long?, vararg parts: ByteArray?): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            parts.forEach { part ->
                if (part == null) out.writeInt(-1) else {
                    out.writeInt(part.size)
                    out.write(part)
                }
            }
            version?.let { out.writeLong(it) }
        }
        return Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key.toByteArray(), "HmacSHA256"))
            doFinal(bytes.toByteArray())
        }
    }
}
