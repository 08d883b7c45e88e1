/*
 * Carries any Gson JsonElement as its value, tagged as a node of the JSON value type.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KnGsonValueNode(
    @SerializedName("value")
    var value: JsonElement
) : KnValueNode(KnValueType.JSON.valueType), Serializable
