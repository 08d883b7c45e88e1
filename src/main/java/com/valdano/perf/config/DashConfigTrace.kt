/*
 * Holds the single trace sampling rate, mapped from the traceSamplingRate key.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class DashConfigTrace(
    @SerializedName("traceSamplingRate")
    val traceSamplingRate: Float
)
