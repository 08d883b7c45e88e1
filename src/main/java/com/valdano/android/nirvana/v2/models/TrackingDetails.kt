/*
 * Carries a tracker namespace, a tracker id and the list of allowed domains.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implementing Serializable lets instances be written through Java object serialization.
 */
data class TrackingDetails(
    @SerializedName("garfieldNamespace")
    val garfieldNamespace: String,
    @SerializedName("garfieldTrackerId")
    val garfieldTrackerId: String,
    @SerializedName("allowedDomains")
    val allowedDomains: List<String>
) : Serializable
