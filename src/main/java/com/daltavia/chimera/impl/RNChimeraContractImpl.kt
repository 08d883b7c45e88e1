/*
 * Supplies RNChimeraContract with device details, core config, app info, manifest, native keys and
 * the bulk-evaluate endpoint. Both the location and the additional params come from parsing the
 * chimeraAppContext JSON string in RNChimeraConfig into a string map. deviceInfo and chimeraConfig
 * build a new object on every read, so each read looks up the device id again and reparses the
 * JSON. appInfo is built once and then reused.
 */
package com.daltavia.chimera.impl

import android.content.Context
import com.daltavia.chimera.ChimeraKeys
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.ncore.api.anchor.CoreManifest
import com.valdano.ncore.manifest.PhonePeManifest
import com.valdano.ncore.preference.CoreConfig
import com.valdano.rn.chimera.contract.RNChimeraContract
import com.valdano.rn.chimera.gson.GsonProvider
import com.valdano.rn.chimera.model.ChimeraTenantData
import com.valdano.rn.chimera.storage.pref.RNChimeraConfig
import com.valdano.rn.deviceinfo.DeviceInfo
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import com.valdano.sdk.chimera.contracts.AppInfoProvider
import com.valdano.sdk.chimera.contracts.ICoreConfig
import com.valdano.sdk.chimera.contracts.IDeviceInfoProvider
import com.valdano.sdk.chimera.vault.dao.ChimeraDao
import com.valdano.sdk.chimera.vault.models.MyLocation

class RNChimeraContractImpl(
    private val context: Context,
    private val coreConfig: CoreConfig,
    private val rnChimeraConfig: RNChimeraConfig
) : RNChimeraContract {

    private val gson by lazy {
        GsonProvider.getInstance()
    }

    private val deviceDetail: IDeviceInfoProvider
        get() = object : IDeviceInfoProvider {
            // Evaluated when the object is built, which happens on each read of deviceInfo.
            private val deviceId: String = DeviceIdGenerator.getInstance(context).getDeviceId()
            override fun getModel(): String = DeviceInfo.getModel()
            override fun getManufacturer(): String = DeviceInfo.getManufacturer()
            override fun getOsVersion(): String = DeviceInfo.getAndroidVersionRelease()
            override fun getLastKnownLocation(context: Context): MyLocation = getLocation()

            // Location is taken from the lat/long stored in the Chimera app context
            fun getLocation(): MyLocation {
                val coreConfig = parseCoreConfigForParams(rnChimeraConfig, gson)
                val lng = coreConfig?.get("longitude")?.toDouble()
                val lat = coreConfig?.get("latitude")?.toDouble()
                // Missing coordinates default to 0.0; for example {"latitude":"12.5"} yields
                // MyLocation(12.5, 0.0).
                return MyLocation(
                    lat ?: 0.0,
                    lng ?: 0.0
                )
            }
        }

    override val deviceInfo: IDeviceInfoProvider get() = deviceDetail

    private val chimeraConfigDetail: ICoreConfig
        get() = object : ICoreConfig {
            // Returns coreConfig.encryptedCurrentUser as it is, or an empty string when that is
            // null, so it is never null.
            override val decryptedCurrentUser: String?
                get() = coreConfig.encryptedCurrentUser ?: ""

            // Parsed once per object, and a new object is created on each chimeraConfig read, so
            // the map reflects the current chimeraAppContext.
            override val additionalParams: Map<String, String>? = fetchAdditionalParams()
            // Fixed batch size of 3 keys per request.
            override val chimeraKeyBatchingSize: Int = 3

            private fun fetchAdditionalParams(): Map<String, String>? {
                return parseCoreConfigForParams(rnChimeraConfig, gson)
            }

            override val chimeraPlaceModel: Nothing? = null
        }

    override val chimeraConfig: ICoreConfig get() = chimeraConfigDetail


    /**
     * Lazy, so one object with these fixed values is reused for every appInfo read.
     */
    private val appInfoProvider by lazy {
        object : AppInfoProvider {
            override val appVersion: String = "3.7.5"
            override val versionCode: Int = 3070500
            override val buildGenerationTime: Long = 1755705457612L
            override val buildTrack: String = "production"
        }
    }

    override val appInfo: AppInfoProvider get() = appInfoProvider
    override val coreManifest: CoreManifest get() = PhonePeManifest
    override val chimeraDao: ChimeraDao? get() = null
    /**
     * Each read returns a new list from ChimeraKeys.
     */
    override val nativeKeys: ArrayList<String> get() = ChimeraKeys.keysToDownload()
    /**
     * The first argument is the path of the bulk evaluation endpoint.
     */
    override val entityData: ChimeraTenantData get() = ChimeraTenantData(
        "apis/chimera/pz/olympus/v1/ACE_APP/evaluate/bulk",
        "",
    )

    private fun parseCoreConfigForParams(
        coreConfig: RNChimeraConfig,
        gson: Gson
    ): HashMap<String, String>? {
        val json = coreConfig.chimeraAppContext
        // The TypeToken keeps the HashMap<String, String> generic type, which erasure would
        // otherwise lose, so Gson builds the right map.
        val mapType = object : TypeToken<HashMap<String, String>>() {}.type
        // Gson returns null for null or empty JSON and throws JsonSyntaxException when the JSON is
        // malformed.
        return gson.fromJson(json, mapType)
    }
}
