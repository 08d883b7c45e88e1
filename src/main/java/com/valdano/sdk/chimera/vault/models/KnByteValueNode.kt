/*
 * Wraps one Byte as a value node tagged with the BYTE value type.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KnByteValueNode(
    @SerializedName("value")
    var value: Byte
) : KnValueNode(KnValueType.BYTE.valueType), Serializable
