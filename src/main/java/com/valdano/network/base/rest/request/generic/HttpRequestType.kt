package com.valdano.network.base.rest.request.generic

/**
 * The HTTP methods a GenericRestData can carry, each with the name sent on the wire.
 */
enum class HttpRequestType(val httpRequestType: String) {
    GET("GET"),
    POST("POST"),
    PUT("PUT"),
    PATCH("PATCH"),
    DELETE("DELETE"),
    HEAD("HEAD"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * Matches the method name without regard to case. A null or unmatched name gives UNKNOWN.
         */
        @JvmStatic
        fun from(httpRequestType: String?): HttpRequestType {
            for (type in values()) {
                if (type.httpRequestType.equals(httpRequestType, ignoreCase = true)) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
