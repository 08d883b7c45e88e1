package com.valdano.network.external.rest.interceptors.exceptions

import java.io.IOException

/**
 * Extends IOException so it can move through the interceptor chain.
 */
class ContextInterceptorException(cause: Throwable?) : IOException(cause)
