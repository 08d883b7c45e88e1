/*
 * Groups overall rate limit settings (a seconds value, a per-minute rate and a burst capacity)
 * with nested background and foreground settings.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class DashRateLimiter(
    @SerializedName("rateLimitSec")
    val rateLimitSec: Long = 0L,
    @SerializedName("ratePerMinute")
    val ratePerMinute: Long = 0L,
    @SerializedName("burstCapacity")
    val burstCapacity: Long = 0L,
    @SerializedName("background")
    val background: DashBackGround,
    @SerializedName("foreground")
    val foreground: DashForeground
)
