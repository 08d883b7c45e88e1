/*
 * Handles the raw analytics config delivered for its key. It fetches the core config and Gson from
 * the application's Hilt entry point, stores the raw string on the core config, and initialises
 * SamplingConfigProvider with the same string.
 */
package com.daltavia.analytics.config

import android.content.Context

import com.daltavia.di.FosEntryPoint
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.rn.analytics.core.util.SamplingConfigProvider

import dagger.hilt.android.EntryPointAccessors

class AnalyticsConfigProcessor : ConfigProcessorCallback<Context> {
    override fun onRawConfigReceived(
        key: String,
        rawConfig: String,
        context: Context,
        downloadStrategy: String,
    ): Boolean {
        val entryPoint = EntryPointAccessors.fromApplication(context, FosEntryPoint::class.java)
        val coreConfig = entryPoint.provideCoreConfig()
        val gson = entryPoint.provideGson()
        coreConfig.setAnalyticsConfig(rawConfig)
        SamplingConfigProvider.init(context, rawConfig, gson)
        // Always returns true; key and downloadStrategy are never read.
        return true
    }
}
