/*
 * Sends the client's public key with each opted-in POST JSON request, then decrypts the successful
 * response body with the matching private key. The header alone opts a request in. Non-POST and
 * non-JSON requests have the header stripped and pass through unchanged. The request body is
 * rewritten as a JSON wrapper, and the response body is replaced with the decrypted text. Only the
 * interceptor's own work is timed and reported, not the network call. Exceptions the base-class
 * check does not recognize are sent as analytics and rethrown as ResponseDecryptionException.
 */
package com.valdano.network.external.rest.interceptors

import com.google.gson.Gson
import com.valdano.network.external.pil.NetworkCommonConstantExternal
import com.valdano.network.external.encryption.RequestEncryptionUtils
import com.valdano.network.external.rest.interceptors.exceptions.ResponseDecryptionException
import com.valdano.network.external.rest.rsa.RSAKeyGenerator
import com.valdano.network.external.rest.rsa.RSAWrapper
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class ResponseEncryptionInterceptor(
    private val gson: Gson,
    networkAnalyticMangerContract: NetworkAnalyticMangerContract
) : BaseNetworkInterceptor(networkAnalyticMangerContract) {

    @Throws(IOException::class)
    override fun ppIntercept(chain: Interceptor.Chain): Response {
        // Request-side timing stops before chain.proceed, so time spent waiting on the network is
        // never included in the reported latency.
        val interceptStart = System.currentTimeMillis()
        try {
            val request = chain.request()
            val isPostRequest = request.method == "POST"

            // Only POST requests carry an encrypted response
            if(!isPostRequest)
                // Stripping the header means the server never sees an encryption request for
                // non-POST calls.
                return chain
                    .proceed(
                        request.newBuilder()
                            .removeHeader("X-RESPONSE-ENCRYPTION-ENABLED")
                            .build()
                    )

            // Any value, even an empty one, enables encryption, because only the header's presence
            // is checked. The header is kept on the rewritten request.
            val isResponseEncryptionEnabled = chain.request()
                .header("X-RESPONSE-ENCRYPTION-ENABLED") != null

            if (!isResponseEncryptionEnabled)
                return chain.proceed(request)

            val originalContentType = chain.request().body?.contentType()

            // A null content type, such as for a POST with no body, does not take this exit and
            // goes on to be wrapped.
            if (originalContentType != null &&
                !originalContentType.toString().contains("application/json")) {
                return chain
                    .proceed(
                        request.newBuilder()
                            .removeHeader("X-RESPONSE-ENCRYPTION-ENABLED")
                            .build()
                    )
            }

            // Reads the whole request body into a string. The result is null when the request has
            // no body, and that null becomes the wrapper's data field.
            val originalBody  = chain.request().body?.run {
                val buffer = Buffer()
                this.writeTo(buffer)

                var charset: Charset = NetworkCommonConstantExternal.UTF8

                originalContentType?.let {
                    // charset(default) returns the default when the media type has no charset
                    // parameter, so the non-null assertion does not fail in that case.
                    charset = it.charset(charset)!!
                }

                buffer.readString(charset)
            }

            // Returns the process-wide cached key pair, so every request shares the same public
            // key.
            val keyData = RSAKeyGenerator.generateRSAKey()

            val rsaWrapper = RSAWrapper(publicKey = keyData.publicKey, body = originalBody)

            // The original content type is reused when present; otherwise the body is labelled as
            // UTF-8 JSON.
            val requestBody = RequestBody.create(
                originalContentType ?: "application/json; charset=utf-8".toMediaTypeOrNull(),
                gson.toJson(rsaWrapper),
            )

            val requestWithEncryptedBody = request.newBuilder()
                .method(request.method, requestBody)
                .build()

            // For example, 12 ms spent wrapping plus 8 ms spent decrypting is reported as 20 ms,
            // however long the server took.
            val requestLatency = System.currentTimeMillis() - interceptStart

            var response = chain.proceed(requestWithEncryptedBody)
            val responseStart = System.currentTimeMillis()

            // Failed responses are returned as received and empty bodies without decryption.
            if (response.isSuccessful) {
                val originalResponseBody = response.body
                if (originalResponseBody != null) {
                    // string() consumes the body stream, so the response must be rebuilt with a
                    // new body in both branches below, or callers would read an exhausted body.
                    val encryptedBody = response.body?.string()
                    if (!encryptedBody.isNullOrEmpty()) {
                        val decryptedBody = RequestEncryptionUtils.decryptResponse(
                            encryptedBody,
                            keyData.privateKey
                        )
                        val headers = response.headers
                        val originalBodyMediaType = originalResponseBody.contentType()
                        val responseBody: ResponseBody =
                            ResponseBody.create(originalBodyMediaType, decryptedBody)
                        response = response
                            .newBuilder()
                            .body(responseBody)
                            .headers(headers)
                            .build()
                    } else {
                        // An empty encrypted body is replaced by an empty body of the same media
                        // type, without attempting decryption.
                        response = response.newBuilder()
                            .body(ResponseBody.create(originalResponseBody.contentType(), ""))
                            .build()
                    }
                }
            }

            val responseLatency = (System.currentTimeMillis() - responseStart)
            setInterceptorLatency(
                interceptorLatency = (responseLatency + requestLatency),
                url = chain.request().url.encodedPath,
                enabled = true
            )
            return response
        } catch (e: Exception) {
            // Recognized exceptions are rethrown as they are. All others are reported once, and
            // only their message is carried into the new exception.
            if (!isPhonePeException(e)) {
                sendAnalyticEvent(e)
                throw ResponseDecryptionException(e.message)
            }
            throw e
        }
    }

    override val name: String = "ResponseEncryptionInterceptor"
    private fun sendAnalyticEvent(e: Exception) {
        sendAnalyticEvent(
            "NETWORK_EXCEPTION",
            "NETWORK_CALL_EXCEPTION",
            NetworkAnalyticInfo(
                UUID.randomUUID().toString(),
                getAnalyticInfo(e)
            ),
            false
        )
    }
}
