/*
 * Holds the dependencies the host app hands to the SDK, and toConfig turns them into an SdkConfig.
 * The analytics contract is optional and defaults to null, which makes toConfig build an analytics
 * setup that does nothing.
 */
package com.valdano.sdk.chimera.contracts

import android.content.Context

import com.google.gson.Gson
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract
import com.valdano.sdk.chimera.vault.dao.ChimeraDao

class ChimeraInitializer(
    val context: Context,
    val coreConfig: ICoreConfig,
    val chimeraDao: ChimeraDao,
    val gson: Gson,
    val deviceInfoProvider: IDeviceInfoProvider,
    val networkRequestMaker: INetworkRequestMaker,
    val appInfoProvider: AppInfoProvider,
    val analyticsManagerContract: AnalyticsManagerContract? = null,
)
