/*
 * Base for typed value payloads, storing a Gson-serialized valueType tag that subclasses set
 * through this constructor.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName

open class KnValueNode(
    valueType: String
) {
    @SerializedName("valueType")
    lateinit var valueType: String

    init {
        this.valueType = valueType
    }

    /**
     * Converts the string passed in, not the stored valueType, through KnValueType.from.
     */
    fun getValueNodeType(valueType: String): KnValueType = KnValueType.from(valueType)
}
