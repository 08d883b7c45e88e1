package com.valdano.sdk.chimera.exception

/**
 * Thrown when a Chimera request's retry count lies outside the supported retry strategies.
 */
class RetryValueNotSupportedException : Exception("Retry count is not supported by Chimera")
