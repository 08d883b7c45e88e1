/*
 * Pairs an app's unique id with a numeric version, each bound to its JSON key.
 */
package com.valdano.android.nirvana.v2.models

import com.google.gson.annotations.SerializedName

data class AppSpecificDetail(
    @SerializedName("appUniqueId")
    val appUniqueId: String,
    @SerializedName("appVersion")
    val appVersion: Long
)
