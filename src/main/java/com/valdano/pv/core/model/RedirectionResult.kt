/*
 * Carries a success flag, read from JSON key success, and an optional, reassignable trap string.
 */
package com.valdano.pv.core.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RedirectionResult (
        @SerializedName("success")
        val isSuccessful: Boolean,
        @SerializedName("trap")
        var trap: String? = null
) : Serializable
