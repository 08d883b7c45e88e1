/*
 * Assembles the context map that accompanies Chimera requests from device details, app build
 * details and the core config. Each call to getAppContext builds a new map, so values such as
 * location and the current user are read again every time.
 */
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
        val localAppContext = HashMap<String, Any?>()
        localAppContext["osVersion"] = deviceInfoProvider.getOsVersion()
        localAppContext["deviceModel"] = deviceInfoProvider.getModel()
        // Numeric build values are stored as strings, while appversion and buildTrack keep the
        // type the provider returns.
        localAppContext["versionCode"] =
            appInfoProvider.versionCode.toString()
        localAppContext["buildGenerationTime"] =
            appInfoProvider.buildGenerationTime.toString()
        // Stored as returned by the provider, which may be null because the map accepts null
        // values.
        localAppContext["location"] =
            deviceInfoProvider.getLastKnownLocation(context)
        localAppContext["appversion"] =
            appInfoProvider.appVersion
        localAppContext["userId"] = coreConfig.decryptedCurrentUser
        localAppContext["deviceManufacturer"] =
            deviceInfoProvider.getManufacturer()
        localAppContext["buildTrack"] = appInfoProvider.buildTrack
        localAppContext["placeParams"] = coreConfig.chimeraPlaceModel
        // Added last, so an additional parameter whose key matches a fixed one, such as userId,
        // replaces the value set above; without additional params the map holds exactly the ten
        // fixed keys.
        coreConfig.additionalParams?.let { localAppContext.putAll(it) }

        return localAppContext
    }

}
