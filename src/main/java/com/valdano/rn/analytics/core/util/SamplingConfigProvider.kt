/*
 * Holds the process-wide sampling config that AnalyticsEventSampler reads. init sets a default at
 * once, built from the contract's no-auth whitelist with an empty sampled map. It then parses the
 * given JSON on TaskManager's taskHT scope and swaps in the result, so readers see the defaults
 * until that task finishes. Each init call resets to the defaults before parsing again.
 */
package com.valdano.rn.analytics.core.util

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.valdano.rn.analytics.core.di.RNAnalyticsEntryPoint
import com.valdano.rn.analytics.core.model.RNAnalyticsSamplingConfig
import com.valdano.taskmanager.api.TaskManager
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.launch

internal object SamplingConfigProvider {

    private var analyticsConfig: RNAnalyticsSamplingConfig? = null

    fun init(context: Context, config: String?, gson: Gson) {
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            context, RNAnalyticsEntryPoint::class.java
        )
        val analyticsContract = hiltEntryPoint.provideAnalyticsContract()
        analyticsConfig =
            RNAnalyticsSamplingConfig(noAuthEventWhitelist = analyticsContract.defaultNoAuthEventWhitelist)

        // The defaults above stay in place if the given config is absent or cannot be parsed
        TaskManager.taskHT.launch {
            runCatching {
                gson.fromJson(config, RNAnalyticsSamplingConfig::class.java)?.let {
                    analyticsConfig = it
                }
            }.exceptionOrNull()?.let { exception ->
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("SamplingConfigProvider Parse Fail", exception))
            }
        }
    }

    /**
     * The !! throws if this is read before any init call.
     */
    val currentConfig: RNAnalyticsSamplingConfig
        get() = analyticsConfig!!
}
