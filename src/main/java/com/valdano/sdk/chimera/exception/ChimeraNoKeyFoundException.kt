package com.valdano.sdk.chimera.exception

/**
 * Thrown when a Chimera request is made with no keys to resolve.
 */
class ChimeraNoKeyFoundException : Exception("No key passed to resolve from Chimera")
