/*
 * Carries the result of either lookup: forward results fill entityQueried, reverse results fill
 * location, and error is set only for HTTP errors.
 */
package com.valdano.app.map.capability.location.model

import com.valdano.app.map.attribute.Address
import com.valdano.app.map.attribute.Location

data class LocationResponseModel(
    val entityQueried: String?,
    val location: Location?,
    val response: List<Address>?,
    val error: ErrorResponseModel?,
    val isSuccessful: Boolean,
    val id: Long
)
