/*
 * Holds queue and batching limits mapped from the JSON keys in the annotations.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

/**
 * Every field is private, so only the generated equals, hashCode and toString expose them.
 */
data class DashBatchman(
    @SerializedName("maxQueueSize")
    private val maxQueueSize: Int,
    @SerializedName("trimToSize")
    private val trimToSize: Int,
    @SerializedName("batchSize")
    private val batchSize: Int,
    @SerializedName("batchWaitPeriod")
    private val batchWaitPeriod: Long
)
