/*
 * Wraps one Boolean as a value node tagged with the BOOLEAN value type.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class KnBooleanValueNode(
    @SerializedName("value")
    var value: Boolean
) : KnValueNode(KnValueType.BOOLEAN.valueType), Serializable
