/*
 * Adds per-request response encryption to JSON POST calls that carry the
 * X-RESPONSE-ENCRYPTION-ENABLED header. For such calls it generates an RSA key pair and replaces
 * the request body with a JSON wrapper holding the public key and the original body text. After
 * the call, it decrypts a successful response body with the private key. Other calls pass through,
 * with the header stripped when the call is not a JSON POST. Time spent inside the interceptor is
 * reported through the base class, and unexpected failures become ResponseDecryptionException.
 */
package com.valdano.network.external.pil.rest.interceptors

import com.google.gson.Gson
import com.valdano.network.external.pil.NetworkCommonConstantExternal
import com.valdano.network.external.pil.encryption.RequestEncryptionUtils
import com.valdano.network.external.pil.rest.interceptors.exceptions.ResponseDecryptionException
import com.valdano.network.external.pil.rest.rsa.RSAKeyGenerator
import com.valdano.network.external.pil.rest.rsa.RSAWrapper
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticInfo
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

class ResponseEncryptionInterceptor constructor(private val gson: Gson, networkAnalyticMangerContract: NetworkAnalyticMangerContract) :
    BaseNetworkInterceptor(networkAnalyticMangerContract) {
    override fun getName() = "ResponseEncryptionInterceptor"

    @Throws(IOException::class)
    override fun ppIntercept(chain: Interceptor.Chain): Response {
        val networkLatencyStart = System.currentTimeMillis()
        try {
            var request = chain.request()

            // Non-POST requests never get the wrapper; the header is removed so it is not sent on.
            if (request.method != "POST") {
                return chain.proceed(request.newBuilder()
                    .removeHeader("X-RESPONSE-ENCRYPTION-ENABLED").build())
            }

            if (chain.request().header("X-RESPONSE-ENCRYPTION-ENABLED") == null) {
                return chain.proceed(request)
            }

            val originalRequestBody = chain.request().body

            // A request with no body, or a body without a content type, is treated as JSON and
            // goes on to be wrapped; only a known non-JSON type opts out.
            val mediaType = originalRequestBody?.contentType()
            if (mediaType != null) {
                if (!mediaType.toString().contains("application/json")) {
                    return chain.proceed(request.newBuilder()
                        .removeHeader("X-RESPONSE-ENCRYPTION-ENABLED").build())
                }
            }


            var bodyString: String? = null
            if (originalRequestBody != null) {
                val buffer = Buffer()
                originalRequestBody.writeTo(buffer)
                // The media type's charset takes precedence, and the UTF8 constant is the
                // fallback.
                var charset: Charset? = NetworkCommonConstantExternal.UTF8
                mediaType?.let {
                    charset = mediaType.charset(charset)
                }
                bodyString = buffer.readString(charset!!)
            }

            // A fresh key pair is made for each call, and its private key, held only in this call,
            // is what decrypts this call's response.
            val rsaKey = RSAKeyGenerator.generateRSAKey()
            val rsaWrapper = RSAWrapper(rsaKey.publicKey, bodyString)

            val newRequestBody = RequestBody.create(mediaType
                ?: "application/json; charset=utf-8".toMediaTypeOrNull(), gson.toJson(rsaWrapper))

            request = request.newBuilder()
                .method(request.method, newRequestBody)
                .build()
            // Latency counts the work before proceed plus the decryption afterwards; the network
            // time between them is left out.
            var postInterceptorTime = System.currentTimeMillis()
            var networkLatencyCompleted = postInterceptorTime - networkLatencyStart
            var response = chain.proceed(request)

            val pdNetworkLatencyStart = System.currentTimeMillis()
            // Unsuccessful responses and responses without a body are returned as received,
            // without decryption.
            if (response.isSuccessful && response.body != null) {
                // string() consumes the body, so a new body is always built afterwards: the
                // decrypted text, or an empty body for an empty payload.
                val responseData: String? = response.body?.string()
                if (!responseData.isNullOrEmpty()) {
                    val decrypt = RequestEncryptionUtils.decryptResponse(responseData, rsaKey.privateKey)
                    val headers = response.headers
                    val decryptedResponseBody = ResponseBody.create(response.body?.contentType(), decrypt)
                    response = response.newBuilder().body(decryptedResponseBody).headers(headers).build()
                } else {
                    response = response.newBuilder().body(ResponseBody.create(response.body?.contentType(), "")).build()
                }
            }
            val pdNetworkLatencyCompleted = System.currentTimeMillis() - pdNetworkLatencyStart
            networkLatencyCompleted += pdNetworkLatencyCompleted
            // The path comes from the chain's original request, not from the rewritten one.
            setInterceptorLatency(networkLatencyCompleted, chain.request().url.encodedPath, true)
            return response
        } catch (ex: Exception) {
            // ResponseDecryptionException is itself among the known types, so an error that is
            // already wrapped is rethrown as is rather than wrapped again; any other error is
            // reported first and then wrapped.
            if (!isPhonePeException(ex)) {
                sendAnalyticEvent(ex)
                throw ResponseDecryptionException(ex.message)
            }
            throw ex
        }
    }

    private fun sendAnalyticEvent(exception: Exception) {
        sendAnalyticEvent(
            "NETWORK_EXCEPTION",
            "NETWORK_CALL_EXCEPTION",
            NetworkAnalyticInfo(UUID.randomUUID().toString(), getAnalyticInfo(exception)), false
        )
    }
}
