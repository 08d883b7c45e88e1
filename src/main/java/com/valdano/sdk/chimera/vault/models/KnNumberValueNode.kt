/*
 * Value node tagged NUMBER whose payload is a Gson-mapped Number.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KnNumberValueNode(
    @SerializedName("value")
    var value: Number
) : KnValueNode(KnValueType.NUMBER.valueType), Serializable
