package com.valdano.sdk.chimera.vault.models

/**
 * Internal data class to store Chimera key response.
 *
 */
internal data class ChimeraKeyResponse(
    var state: Int,
    val key: String,
    var response: String?,
)
