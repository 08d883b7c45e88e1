package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

/**
 * Internal configs which is required to modify Dash behavior
 */

data class DashInternalConfig (

    @SerializedName("coolOffDurationMs")
    val coolOffDurationMs:Long = 0L
)
