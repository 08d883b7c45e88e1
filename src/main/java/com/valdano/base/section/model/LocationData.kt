package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The device's position, sent with a granted location permission.
 */
data class LocationData(
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double
) : Serializable
