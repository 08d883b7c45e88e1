/*
 * Gson model pairing an app unique id with its version-range list.
 */
package com.valdano.codepush.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BundleConfig(
    @SerializedName("appUniqueId")
    val appUniqueId: String,
    @SerializedName("versionMap")
    val versionMap: List<ConfigVersionMeta>
)
