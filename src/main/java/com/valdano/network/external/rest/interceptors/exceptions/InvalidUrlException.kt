package com.valdano.network.external.rest.interceptors.exceptions

/**
 * Reported to the crash logger when a Retrofit client can't be built for a base url.
 */
class InvalidUrlException(message: String?) : Exception(message)
