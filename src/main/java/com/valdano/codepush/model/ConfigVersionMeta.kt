/*
 * Gson model for one version-range entry. BundleConfigHelper matches versions inclusively against
 * startVersion..endVersion and checks installType for exactly "SOFT" or "IMMEDIATE".
 */
package com.valdano.codepush.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ConfigVersionMeta(

    // Accepted values SOFT | IMMEDIATE
    @SerializedName("installType")
    val installType: String,
    @SerializedName("startVersion")
    val startVersion: Int,
    @SerializedName("endVersion")
    val endVersion: Int,
    @SerializedName("bundleVersion")
    val bundleVersion: Int,
)
