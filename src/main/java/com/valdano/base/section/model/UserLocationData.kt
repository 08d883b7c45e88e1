/*
 * Serializable location record from JSON with pincode, city and state as text and coordinates as
 * nullable doubles; as a data class it compares by value.
 */
package com.valdano.base.section.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserLocationData(
    @SerializedName("pincode")
    var pincode: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("longitude")
    var longitude: Double? = null,
    @SerializedName("latitude")
    var latitude: Double? = null,
) : Serializable
