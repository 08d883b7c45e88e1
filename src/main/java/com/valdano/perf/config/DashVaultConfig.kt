/*
 * Holds a vault profile switch, off by default, and an integer threshold defaulting to zero.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class DashVaultConfig(
    @SerializedName("vaultProfileEnabled")
    val vaultProfileEnabled: Boolean = false,
    @SerializedName("vaultProfileThreshold")
    val vaultProfileThreshold: Int = 0,
)
