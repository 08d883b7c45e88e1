package com.valdano.ncore.network.service.interceptor.exception

/**
 * A failure of a dispatched request that the dispatcher reports to its listeners as a success.
 */
open class IgnorableException(message: String? = null) : Exception(message)
