/*
 * Holds place codes mapped by Gson; all four fields default to null, and the JSON key "pincode"
 * fills pinCode.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName

data class ChimeraPlaceModel(
    @SerializedName("placeId")
    val placeId: String? = null,
    @SerializedName("cityCode")
    val cityCode: String? = null,
    @SerializedName("stateCode")
    val stateCode: String? = null,
    @SerializedName("pincode")
    val pinCode: String? = null
)
