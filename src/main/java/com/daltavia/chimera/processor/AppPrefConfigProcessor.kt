/*
 * Copies boolean feature flags from a remote JSON config payload onto the app's shared core
 * config. On each callback it parses the raw string and resolves the core config from the
 * application's Hilt component. For every recognised key that is present, it writes that value
 * through the matching setter. Keys missing from the payload leave the stored value untouched, and
 * the method then returns true.
 */
package com.daltavia.chimera.processor

import android.content.Context
import com.daltavia.di.FosEntryPoint
import com.valdano.ncore.api.anchor.annotation.configprocessor.ConfigProcessorCallback
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONObject

class AppPrefConfigProcessor : ConfigProcessorCallback<Context> {
    override fun onRawConfigReceived(
        key: String,
        rawConfig: String,
        context: Context,
        downloadStrategy: String
    ): Boolean {
        // Resolved from the application-level Hilt component on every callback, so the processor
        // keeps no state of its own between calls.
        val entryPoint =
            EntryPointAccessors.fromApplication(context, FosEntryPoint::class.java)
        val config = entryPoint.provideCoreConfig()
        // The JSONObject constructor throws JSONException on malformed text. getBoolean accepts a
        // JSON boolean or the strings "true"/"false" in any case, and throws on anything else.
        // Either exception leaves the method before later flags are applied and before true is
        // returned.
        val configObject = JSONObject(rawConfig)
        // Each has() guard makes updates partial: a payload of {"isAnalyticsEnabled":false}
        // changes only isAnalyticsEnabled and keeps every other flag as previously stored.
        if (configObject.has("isBioMetricEnabled")) {
            config.setIsBioMetricEnabled(configObject.getBoolean("isBioMetricEnabled"))
        }
        if (configObject.has("isRnCrmAnalyticsEnabled")) {
            config.isRnCrmAnalyticsEnabled = configObject.getBoolean("isRnCrmAnalyticsEnabled")
        }
        if (configObject.has("isCrmSdkAnalyticsEnabled")) {
            config.isCrmSdkAnalyticsEnabled = configObject.getBoolean("isCrmSdkAnalyticsEnabled")
        }
        if (configObject.has("isBullhornSdkAnalyticsEnabled")) {
            config.isBullhornSdkAnalyticsEnabled =
                configObject.getBoolean("isBullhornSdkAnalyticsEnabled")
        }
        if (configObject.has("isNotificationsEnabled")) {
            config.isNotificationsEnabled = configObject.getBoolean("isNotificationsEnabled")
        }
        if (configObject.has("isBullhornEnabled")) {
            config.isBullhornEnabled = configObject.getBoolean("isBullhornEnabled")
        }
        if (configObject.has("isHurdleKillSwitchEnabled")) {
            config.setIsHurdleKillSwitchEnabled(
                configObject.getBoolean("isHurdleKillSwitchEnabled")
            )
        }
        if (configObject.has("isHurdleOtpResendEnabled")) {
            config.isHurdleOtpResendEnabled =
                configObject.getBoolean("isHurdleOtpResendEnabled")
        }
        if (configObject.has("isCustomPnSoundEnabled")) {
            config.isCustomPnSoundEnabled = configObject.getBoolean("isCustomPnSoundEnabled")
        }
        if (configObject.has("isAnalyticsEnabled")) {
            config.isAnalyticsEnabled = configObject.getBoolean("isAnalyticsEnabled")
        }
        if (configObject.has("isReactAnalyticsEnabled")) {
            config.isReactAnalyticsEnabled = configObject.getBoolean("isReactAnalyticsEnabled")
        }
        if (configObject.has("isKratosKillSwitchEnabled")) {
            config.setIsKratosKillSwitchEnabled(
                configObject.getBoolean("isKratosKillSwitchEnabled")
            )
        }
        if (configObject.has("isLocationComparisonLoggingEnabled")) {
            config.setIsLocationComparisonLoggingEnabled(
                configObject.getBoolean("isLocationComparisonLoggingEnabled")
            )
        }
        // Reached only when parsing and every present flag succeeded.
        return true
    }
}
