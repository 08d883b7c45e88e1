/*
 * Holds the database event sampling rate, defaulting to 100f when constructed without it.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class DashConfigDB(
    @SerializedName("dbEventSamplingRate")
    val dbEventSamplingRate: Float = 100f,
)
