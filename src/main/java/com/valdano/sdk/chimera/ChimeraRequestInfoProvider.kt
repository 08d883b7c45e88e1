package com.valdano.sdk.chimera

import android.content.Context
import com.google.gson.Gson
import com.valdano.sdk.chimera.contracts.AppInfoProvider
import com.valdano.sdk.chimera.contracts.ICoreConfig
import com.valdano.sdk.chimera.contracts.IDeviceInfoProvider

class ChimeraRequestInfoProvider(
    private val context: Context,
    private val gson: Gson,
    private val coreConfig: ICoreConfig,
    private val deviceInfoProvider: IDeviceInfoProvider,
    private val appInfoProvider: AppInfoProvider
) {

    /**
     * Provides context for Chimera
     */
    fun getAppContext(): Map<String, Any?> {
        // Values are typed as nullable, so entries such as location may be null.
        val localAppContext = HashMap<String, Any?>()
        localAppContext["osVersion"] = deviceInfoProvider.osVersion
        localAppContext["deviceModel"] = deviceInfoProvider.model
        // Version code and build generation time are sent as strings, not numbers.
        localAppContext["versionCode"] =
            appInfoProvider.getVersionCode().toString()
        localAppContext["buildGenerationTime"] =
            appInfoProvider.getBuildGenerationTime().toString()
        localAppContext["location"] =
            deviceInfoProvider.getLastKnownLocation(context)
        localAppContext["appversion"] =
            appInfoProvider.getAppVersion()
        localAppContext["userId"] = coreConfig.getDecryptedCurrentUser()
        localAppContext["deviceManufacturer"] =
            deviceInfoProvider.manufacturer
        localAppContext["buildTrack"] = appInfoProvider.buildTrack
        localAppContext["placeParams"] = coreConfig.chimeraPlaceModel
        // Additional params are merged last, so any entry named like a built-in key, such as
        // "userId", overwrites it.
        coreConfig.additionalParams?.let { localAppContext.putAll(it) }

        return localAppContext
    }

}
