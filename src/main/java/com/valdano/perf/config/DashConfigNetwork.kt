/*
 * Holds network capture settings: a request sampling rate, a gauge-capture flag and three string
 * sets of endpoints or hosts, each read from its matching JSON key.
 */
package com.valdano.perf.config

import com.google.gson.annotations.SerializedName

/**
 * Only the sampling rate is public; the flag and the three sets are private.
 */
data class DashConfigNetwork(
    @SerializedName("networkRequestSamplingRate")
    val networkRequestSamplingRate: Float,
    @SerializedName("shouldNetworkCaptureGauge")
    private val shouldNetworkCaptureGauge: Boolean,
    @SerializedName("blackListedEndpoints")
    private val blackListedEndpoints: Set<String>,
    @SerializedName("whitelistedHosts")
    private val whitelistedHosts: Set<String>,
    @SerializedName("trimAfterEndPoints")
    private val trimAfterEndPoints: Set<String>
)
