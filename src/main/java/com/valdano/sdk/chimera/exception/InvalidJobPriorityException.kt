package com.valdano.sdk.chimera.exception

/**
 * Thrown when a Chimera request's priority lies outside the supported levels.
 */
class InvalidJobPriorityException : Exception("Job priority is not supported by Chimera")
