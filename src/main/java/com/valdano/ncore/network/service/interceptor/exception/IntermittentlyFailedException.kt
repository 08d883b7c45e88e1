package com.valdano.ncore.network.service.interceptor.exception

/**
 * A failure of a dispatched request that may pass on a later try; listeners get a recoverable error.
 */
open class IntermittentlyFailedException(message: String? = null) : Exception(message)
