/*
 * Parsed sampling rules read by AnalyticsEventSampler, where a null field lets every event
 * through.
 */
package com.valdano.rn.analytics.core.model

import androidx.annotation.Keep

@Keep
data class RNAnalyticsSamplingConfig(
    val noAuthEventWhitelist: Set<String>?,
    val sampledEvents: Map<String, Boolean>? = mutableMapOf()
)
