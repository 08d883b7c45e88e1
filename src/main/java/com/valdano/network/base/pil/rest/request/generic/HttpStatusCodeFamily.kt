/*
 * Sorts an HTTP status code into its class by the hundreds digit.
 */
package com.valdano.network.base.pil.rest.request.generic

enum class HttpStatusCodeFamily(family: String, base: Int) {

    INFORMATIONAL("1XX", 1),
    SUCCESSFUL("2XX", 2),
    REDIRECTION("3XX", 3),
    CLIENT_ERROR("4XX", 4),
    SERVER_ERROR("5XX", 5),
    UNKNOWN("UNKNOWN", 0);

    var base = 0
    companion object {
        /**
         * Integer division gives the digit, so 404 maps to CLIENT_ERROR, while 42 gives 0 and 612
         * gives 6, and both end as UNKNOWN.
         */
        fun from(responseCode: Int): HttpStatusCodeFamily {
            val family = responseCode / 100
            for (statusCodeFamily in values()) {
                if (statusCodeFamily.base == family) {
                    return statusCodeFamily
                }
            }
            return UNKNOWN
        }
    }

    init {
        this.base = base
    }
}
