/*
 * Holds queue size limits for trace, network, gauge and database events, each defaulting to zero.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

data class MaxEventQueueSize(
    @SerializedName("traceQueueSize")
    val traceQueueSize: Int = 0,
    @SerializedName("networkQueueSize")
    val networkQueueSize: Int = 0,
    @SerializedName("gaugeQueueSize")
    val gaugeQueueSize: Int = 0,
    @SerializedName("dbQueueSize")
    val dbQueueSize: Int = 0
)
