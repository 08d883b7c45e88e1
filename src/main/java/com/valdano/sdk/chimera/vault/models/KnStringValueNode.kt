/*
 * Value node tagged STRING whose payload is a Gson-mapped String.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KnStringValueNode(
    @SerializedName("value")
    var value: String
) : KnValueNode(KnValueType.STRING.valueType), Serializable
