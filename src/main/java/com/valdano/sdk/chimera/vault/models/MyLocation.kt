package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName

/**
 * Last known location of the device, sent to Chimera in the request's app context.
 */
data class MyLocation(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double
)
