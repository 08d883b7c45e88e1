/*
 * Implements CodePushContract by delegating to injected services and app-wide helpers. Bundle
 * configuration comes from the text that BundleConfigProcessor stores in CoreConfig, and a
 * hard-coded default is used when that text is missing or unparsable. Analytics calls tag each
 * payload before it is queued or posted. The clearing methods hand their work to
 * TaskManager.taskIO coroutines and return at once.
 */
package com.daltavia.codepush.impl

import android.content.Context
import android.content.Intent
import android.util.Pair
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.daltavia.MainActivity
import com.daltavia.analytics.AnalyticsConstants
import com.daltavia.deeplink.visitor.resolver.DeeplinkResolver
import com.daltavia.react.core.DefaultReactPackages
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.android.nirvana.v2.contracts.NirvanaConfig
import com.valdano.business.depository.core.CoreDataBase
import com.valdano.business.depository.eleven.PBElevenPref
import com.valdano.codepush.contract.CodePushContract
import com.valdano.codepush.model.BundleConfig
import com.valdano.codepush.model.ConfigVersionMeta
import com.valdano.kernel.dev.AceDevDataProvider
import com.valdano.ncore.preference.CoreConfig
import com.valdano.realtime.ServerTime
import com.valdano.rn.analytics.core.RNAnalytics
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

class CodePushContractImpl(
    private val gson: Gson,
    private val coreConfig: CoreConfig,
    private val analytics: RNAnalytics,
    private val deviceIdGenerator: DeviceIdGenerator,
    private val coreDataBase: CoreDataBase
) : CodePushContract {

    /**
     * Falls back to getDefaultConfig in two cases: when no config text has been stored, and when
     * Gson fails to parse the stored text. A parse failure is also reported to Crashlytics.
     */
    override fun getBundleConfig(): Map<String, BundleConfig> {
        val bundleConfigString = coreConfig.bundleConfig
        return if (bundleConfigString == null) {
            getDefaultConfig()
        } else {
            try {
                // The anonymous TypeToken keeps the generic Map type, so Gson builds BundleConfig
                // values rather than plain maps.
                val typeToken = object : TypeToken<Map<String, BundleConfig>>() {}.type
                return gson.fromJson<Map<String, BundleConfig>>(bundleConfigString, typeToken)
            } catch (e: java.lang.Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("BundleConfigHelper getBundleConfig ${e.message}"))
                getDefaultConfig()
            }
        }
    }

    /**
     * Chooses the app unique id from the beta flag alone.
     */
    private fun getAppUniqueId(): String {
        return if (AceDevDataProvider.isBeta) {
            "NBX_ACEBETA_PHONEPE_ACE"
        } else {
            "NBX_ACE_PHONEPE_ACE"
        }
    }

    override fun getBundleComponentName(): String {
        return "ace"
    }

    /**
     * Builds a single entry under "AppBundleConfig". It holds one version range, start 368 through
     * end 99999, with install type IMMEDIATE and bundle version 1.
     */
    private fun getDefaultConfig(): HashMap<String, BundleConfig> {
        val bundleConfigMap = hashMapOf<String, BundleConfig>()
        val uniqueId = getAppUniqueId()
        val updateStrategy = "IMMEDIATE"
        val versionEndCode = 99999
        val bundleConfig = BundleConfig(
            appUniqueId = uniqueId, versionMap = arrayListOf(
                ConfigVersionMeta(
                    installType = updateStrategy,
                    startVersion = 368,
                    endVersion = versionEndCode,
                    bundleVersion = 1
                )
            )
        )
        bundleConfigMap["AppBundleConfig"] = bundleConfig
        return bundleConfigMap
    }

    override fun getIsLoggedIn(): Boolean {
        return coreConfig.isLoggedIn
    }

    override fun getVersionName(): Int {
        // Strips the dots and reads the rest as a number, so "3.7.5" becomes "375", which is 375.
        return "3.7.5".replace(".", "").toInt()
    }

    override fun getReactPackages(): MutableList<ReactPackage> {
        return DefaultReactPackages.getPackages().toMutableList()
    }

    /**
     * Mutates the caller's map by adding a "category" key, which overwrites any value it already
     * had. The event then goes through the queue-and-push path.
     */
    override fun logEvent(key: String, map: HashMap<String, Any>) {
        val verticalSpecificData = HashMap<String, Any>()
        verticalSpecificData["category"] = "FOS_APP"
        map.putAll(verticalSpecificData)
        val eventPayload = analytics.newEventBuilder(key)
            .addMap(map).build()
        analytics.addToQueueAndPush(eventPayload)
    }

    override fun handleDeeplink(
        isAppKill: Boolean,
        payload: Pair<String, String>?,
        reactInstanceManger: ReactInstanceManager?,
        context: Context
    ) {
        // Resolution is delegated entirely to DeeplinkResolver, with the kill flag passed to its
        // constructor.
        DeeplinkResolver(isAppKill).apply(payload, reactInstanceManger, context)
    }

    override fun popBundle(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK is needed when the given context is not an Activity.
        context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * A null config name records nothing. The second map stores the version as a number, so "12"
     * gives 12 and "abc" gives -1.
     */
    override fun setBundleVersion(configName: String?, bundleVersion: String) {
        configName?.let {
            AnalyticsConstants.bundleVersionMap[it] = bundleVersion
            AceDevDataProvider.bundleVersionMap[it] = bundleVersion.toLongOrNull() ?: -1L
        }
    }

    override fun getServerTime(): Long {
        return ServerTime.getCurrentServerTime()
    }

    override fun getDeviceId(): String {
        return deviceIdGenerator.getDeviceId()
    }

    override fun getAppInstanceUniqueId(context: Context): String {
        return PBElevenPref(context).getAppUniqueInstanceId();
    }

    /**
     * Uses the companion constant as the Samsara config name and 1 for each version field.
     */
    override fun getNirvanaConfig(): NirvanaConfig {
        return NirvanaConfig(
            samsaraConfigName = BUNDLE_CONFIG_NAME,
            phonepeReactNativeVersion = 1,
            phonepeSdkVersion = 1,
            phonepeTensorFlowVersion = 1
        )
    }

    /**
     * Tags the map the same way as logEvent, but sends the event with postEvent instead of
     * queueing it.
     */
    override fun postEvent(key: String, map: HashMap<String, Any>) {
        val verticalSpecificData = HashMap<String, Any>()
        verticalSpecificData["category"] = "FOS_APP"
        map.putAll(verticalSpecificData)
        val eventPayload = analytics.newEventBuilder(key)
            .addMap(map).build()
        analytics.postEvent(eventPayload)
    }

    override fun clearAllConfigData(context: Context) {
        // The call returns before the clearing finishes, and the caller gets no handle to wait on
        // it.
        TaskManager.taskIO.launch {
            coreConfig.clearAllData(context)
        }
    }

    override fun clearAllCoreTables() {
        // Same fire-and-forget pattern as clearAllConfigData, applied to the database tables.
        TaskManager.taskIO.launch {
            coreDataBase.clearAllTables()
        }
    }

    override fun isSplitBundle(): Boolean = false

    /**
     * Reports every feature as enabled, including a null one.
     */
    override fun isBundleFeatureFlagEnabled(feature: String?): Boolean {
        return true
    }

    override fun getVersionCode(): Int {
        // This fixed value is kept separately from the version string parsed in getVersionName.
        return 3070500
    }

    companion object {
        private const val BUNDLE_CONFIG_NAME = "phonepe_ace"
    }
}
