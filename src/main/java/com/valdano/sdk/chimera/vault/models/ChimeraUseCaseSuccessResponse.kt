package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Success and failure response for each evaluate request. Reports success responses and failed
 * keys.
 *
 * @property chimeraKeySuccessResponse [ArrayList] of [ChimeraKeySuccessResponse]
 * @property chimeraKeyFailureResponse [ArrayList] of key as a [String]
 *
 */
data class ChimeraUseCaseSuccessResponse(
    @SerializedName("chimeraKeySuccessResponse")
    var chimeraKeySuccessResponse: ArrayList<ChimeraKeySuccessResponse>,
    @SerializedName("chimeraKeyFailureResponse")
    var chimeraKeyFailureResponse: ArrayList<String>
) : Serializable
