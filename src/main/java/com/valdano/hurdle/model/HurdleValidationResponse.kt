/*
 * Serializable data class holding a validation result, read by Gson from the keys type, success
 * and a nullable errorCode.
 */
package com.valdano.hurdle.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HurdleValidationResponse(
    @SerializedName(value = "type") val type: String,
    @SerializedName(value = "success") val success: Boolean,
    @SerializedName(value = "errorCode") val errorCode: String?
) : Serializable
