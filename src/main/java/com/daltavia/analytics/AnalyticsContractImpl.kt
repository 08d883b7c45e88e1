/*
 * Implements RNAnalyticsContract by supplying configuration, endpoint details, storage and device
 * context to the analytics library. Most properties are getters that re-read CoreConfig,
 * ServerTime or the database on each access, so they follow current login and flag state rather
 * than values fixed at construction. addGenericData fills a caller's EventPayload.Builder with
 * device, network, location and user fields through the setters in EventBuilderExt. addExtraData
 * adds the bundle version taken from AnalyticsConstants.
 */
package com.daltavia.analytics

import android.content.Context
import com.daltavia.location.CurrentLocationInfo
import com.google.gson.Gson
import com.valdano.business.depository.core.CoreDataBase
import com.valdano.ncore.preference.CoreConfig
import com.valdano.realtime.ServerTime
import com.valdano.rn.analytics.core.EventPayload
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract
import com.valdano.rn.analytics.db.dao.AnalyticsDao
import com.valdano.rn.analytics.db.model.AnalyticsEntity
import com.valdano.rn.deviceinfo.DeviceInfo
import com.valdano.rn.deviceinfo.guardian.GuardianHelper
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import com.valdano.util.NetworkUtil

class AnalyticsContractImpl(
    private val context: Context,
    override val gson: Gson,
    private val coreConfig: CoreConfig,
    private val coreDataBase: CoreDataBase
) : RNAnalyticsContract {
    /**
     * Reads and writes go straight through to CoreConfig; no copy is kept in this object.
     */
    override var nextValidCircuitCloseTime: Long
        get() = coreConfig.nextValidCircuitCloseTime
        set(value) {
        coreConfig.nextValidCircuitCloseTime = value
    }

    override val isAuthorized: Boolean get() = coreConfig.isLoggedIn

    override val userId: String? get() = coreConfig.getEncryptedCurrentUser()

    override val subUrl: String = "apis/dp-ingestion-api/ingestion/v1/bulk"

    override val serverTime: Long get() = ServerTime.getCurrentServerTime()

    override val eventSchemaVersion: String = "v1"

    override val circuitBackOff: Long get() = coreConfig.getCircuitBackoff()

    override val isEventIngestionAllowed: Boolean get() = coreConfig.isEventsAllowToFlow

    override fun logEventToEventBrowser(entity: AnalyticsEntity) {
        EventBrowserHelper.logEventToEventBrowser(context, entity)
    }

    /**
     * Fetched from CoreDataBase on every read instead of being cached in a field.
     */
    override val analyticsDao: AnalyticsDao get() = coreDataBase.analyticsDao()


    /**
     * Every setter returns the builder it was called on, so the chain mutates the caller's builder
     * in place. A missing user falls back to "NO CONTEXT" and a missing fingerprint to "N_L".
     */
    override fun addGenericData(builder: EventPayload.Builder) {
        val devInfo = DeviceInfo
        builder.osName(devInfo.getSystemName())
            .appVersion("3.7.5")
            .osVersion(devInfo.getAndroidVersionRelease())
            .deviceId(DeviceIdGenerator.getInstance(context).getDeviceId())
            .deviceManufacturer(devInfo.getManufacturer())
            .deviceModel(devInfo.getModel())
            .mobileModel(devInfo.getDevice())
            .brand(devInfo.getBrand())
            .deviceLanguage(devInfo.getSystemLocale())
            .localTime(ServerTime.getCurrentServerTime())
            .agentId(coreConfig.getEncryptedCurrentUser() ?: "NO CONTEXT")
            .mobileDataType(NetworkUtil.getMobileDataType(context))
            .networkType(NetworkUtil.getNetWorkType(context).getValue())
            .networkCarrier(devInfo.getCarrier(context))
            .fingerprint(GuardianHelper.getFingerprint() ?: "N_L")
            .latitude(CurrentLocationInfo.lat)
            .longitude(CurrentLocationInfo.lng)
            .isLocationMocked(CurrentLocationInfo.isMock)

    }


    override val appTableName: String = "ppe_ace_app"

    /**
     * A new empty map is built on each read, so nothing put into it is kept.
     */
    override val bridgeConstantsMap: HashMap<String, String> get() = hashMapOf()

    /**
     * If AppBundleConfig has been removed from the map, null is stored under bundleVersion.
     */
    override fun addExtraData(map: HashMap<String, Any?>) {
        map["bundleVersion"] = AnalyticsConstants.bundleVersionMap["AppBundleConfig"]
    }

    /**
     * Matches the device keys that addGenericData writes, except mobileModel; the network,
     * location, agent and time keys are not in it. A new set is built on each read.
     */
    override val restrictedKeys: HashSet<String> get() = hashSetOf(
        "OSName",
        "appVersion", "osVersion", "deviceId", "deviceManufacturer", "deviceModel",
        "brand", "deviceLanguage"
    )

    override val isAnalyticsEnabled get() = coreConfig.isAnalyticsEnabled

    override val isReactAnalyticsEnabled: Boolean get() = coreConfig.isReactAnalyticsEnabled
    override val analyticsSamplingConfig get() = coreConfig.getAnalyticsConfig()

    /**
     * A new set is built on each read, so changes made to the returned set are lost.
     */
    override val defaultNoAuthEventWhitelist: Set<String> get() = mutableSetOf(
        "APP_OPEN",
        "SPLASH_INIT",
        "SPLASH_HIDE",
        "ACE_LOGIN_SUCCESS",
        "ACE_LOGIN_FAILED",
        "AGENT_LOGIN_PROCEED_CLICK",
        "APP_INIT_ACTION",
        "FCM_TOKEN_REFRESH",
        "AGENT_LOGIN_OTP_VERIFICATION_PAGE_SEEN",
        "AGENT_LOGIN_OTP_VERIFICATION_RESEND_CLICK",
        "API_FAILURE_ERROR",
        "AGENT_LOGIN_OTP_VERIFY_CLICK",
        "AGENT_LOGIN_OTP_ERROR",
        "APP_BLOCKER_SHOWN"
    )

    override val eventBatchSize: Int = 6
    override val queueThreshold: Int = 5
    /**
     * Always reads false and discards every value that is written to it.
     */
    override var isFirstLogin: Boolean
        get() = false
        set(value) {}
}
