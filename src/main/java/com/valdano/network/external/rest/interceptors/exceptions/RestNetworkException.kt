package com.valdano.network.external.rest.interceptors.exceptions

import java.io.IOException

/**
 * Wraps a failure of the network call itself. Extends IOException so it can move through the
 * interceptor chain.
 */
class RestNetworkException(cause: Throwable?) : IOException(cause)
