/*
 * Gson-mapped navigation parameters: an action name, a plain and an action-specific optional
 * redirection, and an integer filter index.
 */
package com.valdano.rn.crm.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class NavParam (
    @SerializedName("action_nav")
    val actionNav: String,
    @SerializedName("redirection_data")
    val redirection: Redirection?,
    @SerializedName("action_redirection")
    val actionRedirection: Redirection?,
    @SerializedName("filterIndex")
    val filterIndex: Int,
)
