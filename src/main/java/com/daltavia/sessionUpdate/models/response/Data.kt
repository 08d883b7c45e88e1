/*
 * Gson model for the verification data block. When built in Kotlin, verified defaults to false and
 * the four nullable fields default to null.
 */
package com.daltavia.sessionUpdate.models.response

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("verified")
    val verified: Boolean = false,

    @SerializedName("verifiedAt")
    val verifiedAt: Long? = null,

    @SerializedName("code")
    val code: Int? = null,

    @SerializedName("token")
    val token: String? = null,

    @SerializedName("sessionToken")
    val sessionToken: String? = null,
)
