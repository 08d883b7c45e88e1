/*
 * Decides whether an event type should be logged, using the config held by SamplingConfigProvider,
 * which construction starts with the contract's raw config and Gson.
 */
package com.valdano.rn.analytics.core.util

import android.content.Context
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract
import com.valdano.rn.analytics.core.model.RNAnalyticsSamplingConfig

class AnalyticsEventSampler(
    private val context: Context,
    private val analyticsContract: RNAnalyticsContract
) {

    init {
        SamplingConfigProvider.init(
            context,
            analyticsContract.analyticsSamplingConfig,
            analyticsContract.gson
        )
    }

    fun shouldLogEvent(eventType: String): Boolean {
        val config: RNAnalyticsSamplingConfig = SamplingConfigProvider.currentConfig
        return if (analyticsContract.isAuthorized) {
            // Only an explicit false drops the event; unmapped types are logged.
            config.sampledEvents?.get(eventType) ?: true
        } else {
            // Signed-out users log only whitelisted types; a null whitelist allows all.
            config.noAuthEventWhitelist?.contains(eventType) ?: true
        }
    }
}
