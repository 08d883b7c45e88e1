/*
 * Holds background rate-limit settings read from JSON, giving a capacity and a period in seconds
 * for each of three event kinds: traces, network requests and database events.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class DashBackGround(
    @SerializedName("bgTraceRateLimitCapacity")
    val bgTraceRateLimitCapacity: Long,
    @SerializedName("bgTraceRateLimitSec")
    val bgTraceRateLimitSec: Long,
    @SerializedName("bgNetworkRateLimitCapacity")
    val bgNetworkRateLimitCapacity: Long,
    @SerializedName("bgNetworkRateLimitSec")
    val bgNetworkRateLimitSec: Long,
    @SerializedName("bgDBRateLimitCapacity")
    val bgDBRateLimitCapacity: Long,
    @SerializedName("bgDBRateLimitSec")
    val bgDBRateLimitSec: Long
)
