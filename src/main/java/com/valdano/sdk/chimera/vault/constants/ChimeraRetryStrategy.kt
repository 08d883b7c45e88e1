package com.valdano.sdk.chimera.vault.constants

/**
 * Number of retries a Chimera request may ask for; THRICE is the most allowed.
 */
enum class ChimeraRetryStrategy(val retryCount: Int) {
    NONE(0),
    THRICE(3)
}
