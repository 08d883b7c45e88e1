package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Key response for Chimera entity.
 *
 * @property key Chimera key
 * @property response Chimera value
 *
 */
data class ChimeraKeySuccessResponse(
    @SerializedName("key")
    var key: String,
    @SerializedName("response")
    var response: String
) : Serializable
