/*
 * Parses raw interstitial config as a JSON object and copies its priority and rate-limiting
 * entries, as strings, into the shared CoreConfig taken from the Hilt entry point. It runs
 * synchronously on the calling thread and always reports success.
 */
package com.daltavia.crm.config

import android.content.Context
import com.daltavia.di.FosEntryPoint
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.crashlytics.Crashlytics
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONObject

class InterstitialConfigProcessor : ConfigProcessorCallback<Context> {
    override fun onRawConfigReceived(
        key: String,
        rawConfig: String,
        context: Context,
        downloadStrategy: String
    ): Boolean {
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            context, FosEntryPoint::class.java
        )
        val coreConfig: CoreConfig = hiltEntryPoint.provideCoreConfig()
        try {
            val interstitialConfig = JSONObject(rawConfig)
            // Each key is optional, and a missing key leaves the stored value unchanged. getString
            // coerces a nested object to its JSON text, so either form can be stored.
            if (interstitialConfig.has("interstitialPriorityConfig"))
                coreConfig.setInterstitialPriorityConfig(
                    interstitialConfig.getString("interstitialPriorityConfig")
                )
            if (interstitialConfig.has("interstitialRateLimitingConfig"))
                coreConfig.setInterstitialRateLimitingConfig(
                    interstitialConfig.getString("interstitialRateLimitingConfig")
                )
        } catch (t: Throwable) {
            // Malformed JSON or a throwing setter is only recorded. If the priority setter
            // succeeded before a later step threw, that value stays saved.
            Crashlytics.recordException(
                Exception("InterstitialConfig :: Save Failure", t)
            )
        }
        // This returns true even after a parse or save failure, so callers never see a failure
        // from this processor.
        return true
    }
}
