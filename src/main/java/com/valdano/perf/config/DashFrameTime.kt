/*
 * Carries slow and frozen frame time thresholds from JSON, each defaulting to zero.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class DashFrameTime(
    @SerializedName("slowFrameTime")
    val slowFrameTime: Long = 0,
    @SerializedName("frozenFrameTime")
    val frozenFrameTime: Long = 0
)
