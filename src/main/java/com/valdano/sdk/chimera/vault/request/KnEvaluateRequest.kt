/*
 * Serializable entry with a required key, an optional crisp string and an optional version, each
 * written under its own name.
 */
package com.valdano.sdk.chimera.vault.request

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class KnEvaluateRequest(
    @SerializedName("crisp")
    val crisp:String?,

    @SerializedName("version")
    val version:Long?,

    @SerializedName("key")
    val key:String
):Serializable
