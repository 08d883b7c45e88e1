/*
 * Gzips outgoing request bodies inside an OkHttp interceptor chain, but only when the constructor
 * flag is on and the request opts in with a marker header. Requests that already declare a content
 * encoding, or that have no body, pass through as they came. For chosen requests the body is
 * wrapped in a streaming gzip body and then buffered once, so that the compressed length is known.
 * A header naming the algorithm is added, the opt-in marker is stripped, and the time spent is
 * recorded as interceptor latency before the request proceeds.
 */
package com.valdano.network.base.rest.interceptor

import android.util.Base64

import com.valdano.network.base.NetworkBaseLoggerFactory
import com.valdano.network.external.rest.interceptors.BaseNetworkInterceptor
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract
import com.valdano.utility.logger.Logger
import com.valdano.utility.logger.getLogger

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class RequestGzipInterceptor constructor(
    private val isRequestCompressionEnabled: Boolean,
    networkAnalyticMangerContract: NetworkAnalyticMangerContract,
) : BaseNetworkInterceptor(networkAnalyticMangerContract) {

    private val logger: Logger by lazy {
        this.getLogger(NetworkBaseLoggerFactory::class, { NetworkBaseLoggerFactory() })
    }

    override val name: String
        get() = "RequestGzipInterceptor"

    @Suppress("NestedBlockDepth")
    @Throws(IOException::class)
    override fun ppIntercept(chain: Interceptor.Chain): Response {
        val startTime = System.currentTimeMillis()

        var request = chain.request()
        /* If request compression is not enabled then skip processing this interceptor. */
        if (!isRequestCompressionEnabled) return chain.proceed(request)

        val compressionHeader = request.header("X-REQUEST-COMPRESSION-ENABLED")
        // Only the exact value "true" opts in; "TRUE", "1" or an empty value leave the body
        // uncompressed.
        val shouldCompressRequest = compressionHeader != null && compressionHeader == "true"
        if (!shouldCompressRequest) return chain.proceed(request)

        /* If request already has 'Content-Encoding' header, it should be left untouched. */
        if (request.header("Content-Encoding") != null && request.header("Content-Encoding") != "") {
            return chain.proceed(request)
        }

        /* Requests without a body are passed on unchanged. */
        if (request.body == null) return chain.proceed(request)

        // gzip produces a body of unknown length, and forceContentLength then drains it into
        // memory, so the whole compressed payload is held in memory and sent with a fixed length;
        // the marker header is removed so it never leaves the device.
        val builder = request.newBuilder()
            .header("X-COMPRESSION-ALGORITHM", "gzip")
            .method(request.method, forceContentLength(gzip(request.body!!)))
            .removeHeader("X-REQUEST-COMPRESSION-ENABLED")

        request = builder.build()

        val body = request.body
        if (body != null) {
            val buffer = Buffer()
            body.writeTo(buffer)
            val compressedData = Base64.encodeToString(
                buffer.readByteArray(),
                Base64.NO_WRAP,
            )
        }

        // Latency is recorded only for compressed requests, because each early return above skips
        // this call.
        setInterceptorLatency(
            System.currentTimeMillis() - startTime,
            chain.request().url.encodedPath,
            true,
        )
        return chain.proceed(request)
    }

    @Throws(IOException::class)
    private fun forceContentLength(requestBody: RequestBody): RequestBody {
        // Writing here runs the wrapped body's writeTo once, so for a gzip body the compression
        // happens now rather than while the request is sent.
        val buffer = Buffer()
        requestBody.writeTo(buffer)
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return requestBody.contentType()
            }

            override fun contentLength(): Long {
                return buffer.size
            }

            override fun writeTo(sink: BufferedSink) {
                // snapshot copies without consuming the buffer, so this body can be written more
                // than once with the same bytes.
                sink.write(buffer.snapshot())
            }
        }
    }

    private fun gzip(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body.contentType()
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                val gzipSink = GzipSink(sink)
                val buffer = gzipSink.buffer()

                body.writeTo(buffer)
                // Closing the buffered sink closes the GzipSink, which writes the gzip trailer;
                // without it the output would be truncated.
                buffer.close()
            }

            /**
             * A length of -1 tells OkHttp the size is unknown; forceContentLength supplies the
             * real size afterwards.
             */
            override fun contentLength(): Long {
                // Not sure of compressed body at this time.
                return -1
            }
        }
    }
}
