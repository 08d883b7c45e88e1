/*
 * Holds the session gauge sampling rate and the longest allowed session length in minutes.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class DashConfigSession(
    @SerializedName("sessionGaugeSamplingRate")
    val sessionGaugeSamplingRate: Float,
    @SerializedName("sessionMaxDurationMinutes")
    val sessionMaxDurationMinutes: Long
)
