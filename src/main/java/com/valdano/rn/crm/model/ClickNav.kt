/*
 * Gson-mapped navigation target: a nullable key plus optional parameters for it.
 */
package com.valdano.rn.crm.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ClickNav (
    @SerializedName("key")
    val key: String?,
    @SerializedName("params")
    val params: NavParam?
)
