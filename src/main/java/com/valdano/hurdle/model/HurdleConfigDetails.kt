/*
 * Serializable config holding an optional chimeraKey read from JSON.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HurdleConfigDetails(
    @SerializedName("chimeraKey") val chimeraKey: String?
) : Serializable
