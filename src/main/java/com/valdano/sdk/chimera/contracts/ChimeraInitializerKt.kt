/*
 * Converts a ChimeraInitializer into the SdkConfig used inside the SDK. It copies each dependency
 * across unchanged and builds a ChimeraRemoteConfig whose analytics setup depends on whether a
 * contract was supplied.
 */
@file:JvmName("ChimeraInitializerKt")

package com.valdano.sdk.chimera.contracts

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.sdk.chimera.analytics.AnalyticsConfig
import com.valdano.sdk.chimera.analytics.ChimeraRemoteConfig
import com.valdano.sdk.chimera.internal.SdkConfig

import java.util.HashMap

fun ChimeraInitializer.toConfig(): SdkConfig = SdkConfig(
    context = this.context,
    coreConfig = this.coreConfig,
    chimeraDao = this.chimeraDao,
    gson = this.gson,
    deviceInfoProvider = this.deviceInfoProvider,
    networkRequestMaker = this.networkRequestMaker,
    appInfoProvider = this.appInfoProvider,
    chimeraRemoteConfig = ChimeraRemoteConfig(
        analyticsConfig = this.analyticsManagerContract?.let {
            // When a contract is present, only the key size threshold is set, to 0.0, and the send
            // flags keep AnalyticsConfig's defaults.
            AnalyticsConfig(
                keySizeThreshold = 0.0,
                analyticsManagerContract = it,
            )
        } ?: AnalyticsConfig(
            keySizeThreshold = 0.0,
            sendValuesForKeysFromCache = false,
            sendValuesForKeysFromServer = false,
            analyticsManagerContract = object : AnalyticsManagerContract {
                // When there is no contract, both send flags are off and this sendEvent discards
                // every event it is given.
                override fun sendEvent(
                    category: String,
                    event: String,
                    data: HashMap<String, Any?>?,
                    isKNSampled: Boolean
                ) {
                    // No-op when no analytics contract is supplied
                }
            },
        ),
    ),
)
