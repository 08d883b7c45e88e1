/*
 * Holds foreground rate limit settings, a capacity and a seconds value for each of network, trace
 * and database events, mapped from matching JSON keys.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to zero when constructed without it.
 */
data class DashForeground(
    @SerializedName("fgNetworkRateLimitCapacity")
    val fgNetworkRateLimitCapacity: Long = 0,
    @SerializedName("fgNetworkRateLimitSec")
    val fgNetworkRateLimitSec: Long = 0,
    @SerializedName("fgTraceRateLimitCapacity")
    val fgTraceRateLimitCapacity: Long = 0,
    @SerializedName("fgTraceRateLimitSec")
    val fgTraceRateLimitSec: Long = 0,
    @SerializedName("fgDBRateLimitCapacity")
    val fgDBRateLimitCapacity: Long = 0,
    @SerializedName("fgDBRateLimitSec")
    val fgDBRateLimitSec: Long = 0
)
