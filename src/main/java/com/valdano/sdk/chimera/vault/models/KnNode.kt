/*
 * Base node holding a Gson-serialized type tag that each subclass fixes through this constructor.
 */
package com.valdano.sdk.chimera.vault.models

import com.google.gson.annotations.SerializedName

open class KnNode(
    type: String
) {
    @SerializedName("type")
    lateinit var type: String

    init {
        this.type = type
    }

    /**
     * Converts the string passed in, not the stored type, into a KnNodeType.
     */
    fun getNodeType(type: String): KnNodeType = KnNodeType.from(type)
}
