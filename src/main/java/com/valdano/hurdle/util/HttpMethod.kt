package com.valdano.hurdle.util

/**
 * HTTP method of a hurdle call; httpRequestType is the method name the network stack reads.
 */
enum class HttpMethod(val httpRequestType: String) {
    POST("POST")
}
