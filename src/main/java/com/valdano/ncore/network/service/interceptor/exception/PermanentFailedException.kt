package com.valdano.ncore.network.service.interceptor.exception

/**
 * A failure of a dispatched request that will not pass on a later try; listeners get a
 * non-recoverable error.
 */
open class PermanentFailedException(message: String? = null) : Exception(message)
