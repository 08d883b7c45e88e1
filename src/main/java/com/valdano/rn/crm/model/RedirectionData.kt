/*
 * Holds one key with a raw JSON value, read by Gson from the key, value and optional isEncoded
 * fields.
 */
package com.valdano.rn.crm.model

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class RedirectionData(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: JsonElement,
    @SerializedName("isEncoded") val isEncoded: Boolean?
) : Serializable
