package com.valdano.codepush.bridge.inapp

import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.valdano.codepush.constants.BundleConstants
import com.valdano.codepush.contract.CodePushContract
import com.valdano.codepush.di.CodePushEntryPoint
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import dagger.hilt.android.EntryPointAccessors

class OpenInAppModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    companion object {
        private const val TAG = "InAppConfigBridge"
    }

    private val context: Context = reactContext

    /**
     * Lazy, so the Hilt entry point is resolved on first use rather than when the module is built.
     */
    private val entryPoint: CodePushEntryPoint by lazy {
        EntryPointAccessors.fromApplication(reactContext, CodePushEntryPoint::class.java)
    }

    private val codePushContract: CodePushContract by lazy {
        entryPoint.provideCodePushContract()
    }

    /**
     * JS looks this module up by this name.
     */
    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun openInAppFromBundleConfig(
        bundleConfig: String,
        initialProps: String?,
        promise: Promise,
    ) {
        // The bundle config is passed as "appUniqueId". FLAG_ACTIVITY_NEW_TASK is required because
        // the activity is started from the application context.
        val codePushIntent = Intent(context, ReactMicroAppActivity::class.java)
        codePushIntent.putExtra("appUniqueId", bundleConfig)
        codePushIntent.putExtra("payload", initialProps)
        codePushIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.applicationContext.startActivity(codePushIntent)
        promise.resolve(true)
    }

    @ReactMethod
    fun popBundle() {
        codePushContract.popBundle(context)
    }

    /**
     * Checks the given bundle feature flag and resolves the promise with the result.
     * @param feature Feature flag key to be checked
     * @param promise Promise value to be resolved
     */
    @ReactMethod
    fun isAppBundleEnabled(
        feature: String?,
        promise: Promise,
    ) {
        promise.resolve(codePushContract.isBundleFeatureFlagEnabled(feature))
    }

    /**
     * Fetches the bundle version for a given bundle configuration.
     * @param configName the bundle for which optional version configuration is needed
     * @param promise Promise value to be resolved
     * @return the specific bundle version if correctly configured
     */
    @ReactMethod
    fun getBundleConfigVersion(
        configName: String?,
        promise: Promise,
    ) {
        // Resolves null when configName is null or has no entry in the map.
        promise.resolve(BundleConstants.BUNDLE_VERSION_MAP[configName])
    }

    @ReactMethod
    fun updateBundle(promise: Promise) {
        // recreate must run on the UI thread. With no current activity nothing is recreated, yet
        // the promise still resolves true.
        currentActivity?.let { activity ->
            activity.runOnUiThread {
                activity.recreate()
            }
        }
        promise.resolve(true)
    }
}
