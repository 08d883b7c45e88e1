/*
 * A sync command that Gson maps from JSON: a type string plus optional params left as an unparsed
 * JSON object.
 */
package com.valdano.crm.contract.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class SyncData(
    @SerializedName("type")
    val type: String,
    @SerializedName("params")
    val params: JsonObject?
)
