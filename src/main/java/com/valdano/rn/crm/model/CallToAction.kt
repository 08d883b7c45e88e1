/*
 * Gson-mapped call to action: its label text, a navigation action string and optional redirection
 * data.
 */
package com.valdano.rn.crm.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CallToAction (
    @SerializedName("text")
    val text: String,
    @SerializedName("action_nav")
    val actionNav: String,
    @SerializedName("redirection_data")
    val redirection: Redirection?,

    )
