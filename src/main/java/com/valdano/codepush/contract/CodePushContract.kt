/*
 * Declares the hooks the host app implements for the code-push layer. They supply bundle configs,
 * feature flags, device and session data, React packages, analytics events, deeplink handling and
 * data clearing. Hilt hands the implementation out through CodePushEntryPoint, and CodePushModule
 * reads its NirvanaConfig.
 */
package com.valdano.codepush.contract

import android.content.Context
import android.util.Pair

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactPackage
import com.valdano.android.nirvana.v2.contracts.NirvanaConfig
import com.valdano.codepush.model.BundleConfig

import java.util.HashMap

interface CodePushContract {

    fun isBundleFeatureFlagEnabled(feature: String?) : Boolean

    fun setBundleVersion(configName: String?, bundleVersion: String)

    /**
     * Each BundleConfig carries a versionMap that
     * BundleConfigHelper.getNirvanaAppVersionFromConfig searches for the current version.
     */
    fun getBundleConfig(): Map<String, BundleConfig>

    fun isSplitBundle(): Boolean

    fun getIsLoggedIn() : Boolean

    fun getDeviceId() : String

    fun getVersionCode() : Int

    fun getVersionName() : Int

    fun getReactPackages() : List<ReactPackage>

    fun popBundle(context: Context)

    fun getBundleComponentName() : String

    fun logEvent(key: String, map : HashMap<String, Any>)

    fun postEvent(key: String, map : HashMap<String, Any>)

    /**
     * Both the payload pair and the React instance manager may be null, so implementations must
     * handle their absence.
     */
    fun handleDeeplink(isAppKill : Boolean, payload: Pair<String, String>?, reactInstanceManger: ReactInstanceManager?, context: Context)

    fun getNirvanaConfig(): NirvanaConfig

    fun clearAllCoreTables()

    fun clearAllConfigData(context: Context)

    fun getServerTime(): Long

    fun getAppInstanceUniqueId(context: Context): String
}
