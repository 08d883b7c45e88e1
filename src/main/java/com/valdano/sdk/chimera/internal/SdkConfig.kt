/*
 * Bundles the Android context, Gson, DAO, network request maker, remote config and info providers
 * used by the Chimera SDK; ChimeraApiModule reads several of these fields to build its
 * dependencies.
 */
package com.valdano.sdk.chimera.internal

import android.content.Context
import com.google.gson.Gson
import com.valdano.sdk.chimera.analytics.ChimeraRemoteConfig
import com.valdano.sdk.chimera.contracts.AppInfoProvider
import com.valdano.sdk.chimera.contracts.ICoreConfig
import com.valdano.sdk.chimera.contracts.IDeviceInfoProvider
import com.valdano.sdk.chimera.contracts.INetworkRequestMaker
import com.valdano.sdk.chimera.vault.dao.ChimeraDao

class SdkConfig(
    val context: Context,
    val coreConfig: ICoreConfig,
    val chimeraDao: ChimeraDao,
    val gson: Gson,
    val deviceInfoProvider: IDeviceInfoProvider,
    val networkRequestMaker: INetworkRequestMaker,
    val appInfoProvider: AppInfoProvider,
    val chimeraRemoteConfig: ChimeraRemoteConfig
)
