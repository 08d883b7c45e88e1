/*
 * Picks, for a named bundle config, whether to start a React Native micro app from its cached
 * install or to fetch, update or reinstall it first, then reports a ReactInstanceManager and
 * version string, or a BundleLoadError, through the caller's two callbacks. loadConfig reads the
 * config and the stored micro app off the taskHT scope and chooses one of five paths.
 * Package-manager lookups and updates report back through the listeners built here. A cached load
 * goes through loadBundleFromCache. A finished immediate install re-enters loadConfig through
 * loadAfterInstall, so the same decision runs again against the newly stored version.
 */
package com.valdano.codepush.react.ui

import com.facebook.react.ReactInstanceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.android.nirvana.v2.models.AppUpdateClientResponse
import com.valdano.android.nirvana.v2.pm.ApplicationPackageInfo
import com.valdano.android.nirvana.v2.pm.PackageManager
import com.valdano.codepush.config.BundleConfigHelper
import com.valdano.codepush.contract.CodePushContract
import com.valdano.codepush.model.ConfigVersionMeta
import com.valdano.codepush.react.core.BundleReactInstanceManager
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity
import com.valdano.codepush.react.ui.models.errors.BundleLoadError
import com.valdano.codepush.react.utils.ReactInstanceManagerListener
import com.valdano.plugin.framework.plugins.IPluginHost
import com.valdano.plugin.framework.utils.Mutable
import com.valdano.taskmanager.api.TaskManager
import dagger.Lazy
import kotlinx.coroutines.launch

/**
 * All three dependencies are dagger Lazy handles and are resolved with get() at each use, so
 * nothing is built until a load actually runs.
 */
class BundleDownloader(
    private val nirvanaObjectFactory: Lazy<NirvanaObjectFactory>,
    private val codePushContract: Lazy<CodePushContract>,
    private val microAppObjectFactory: Lazy<MicroAppObjectFactory>
) {
    /**
     * Entry point; callbacks may fire from listener threads as well as from taskUI, and at most
     * one of them is invoked per outcome. A path that ends in a null host or a null manifest id
     * fires neither.
     */
    fun loadConfig(
        bundleConfigName: String,
        onBundleLoadSuccess: (ReactInstanceManager, String) -> Unit,
        onBundleLoadError: (BundleLoadError) -> Unit
    ) {
        // The whole decision runs inside one coroutine on taskHT; each branch ends with
        // return@launch, so exactly one path is taken per call.
        TaskManager.taskHT.launch {
            val bundleConfig = codePushContract.get().getBundleConfig()

            // An unknown config name is recorded and reported through the error callback.
            if (!bundleConfig.containsKey(bundleConfigName)) {
                FirebaseCrashlytics.getInstance().recordException(Exception("Try loading bundle not in chimera config $bundleConfigName"))
                TaskManager.taskUI.launch {
                    onBundleLoadError.invoke(
                        BundleLoadError(
                            null, "config_missing", "Bundle config not found $bundleConfigName", false
                        )
                    )
                }
                // Without this return the code below would reach the non-null assertion on a
                // missing key and throw.
                return@launch
            }

            // Safe here because containsKey was checked just above.
            val bundleConfigModel = bundleConfig[bundleConfigName]!!
            val packageManager = nirvanaObjectFactory.get().packageManager

            val microApp =
                nirvanaObjectFactory.get().nirvanaDatabase.microAppDao()
                    .getUpdatedMicroApp(bundleConfigModel.appUniqueId, 0L)

            // No stored micro app: fetch package info and load it on success. configVersionMeta is
            // null on this path, so error reports built from
            // configVersionMeta?.bundleVersion.toString() carry the text "null".
            if (microApp == null) {
                checkForUpdateAndLoadOnSuccess(packageManager,
                    bundleConfigName,
                    bundleConfigModel.appUniqueId,
                    loadPrevBundle = true,
                    configVersionMeta = null,
                    showRetry = true,
                    onBundleLoadSuccess,
                    onBundleLoadError)
                FirebaseCrashlytics.getInstance().recordException(Exception("New bundle loaded $bundleConfigName microApp == null"))
                return@launch
            }

            // Selects the version entry matching the host app's version name; bundleVersion and
            // installType from it drive the comparisons below.
            val configVersionMeta =
                BundleConfigHelper.getNirvanaAppVersionFromConfig(bundleConfigModel.versionMap,
                    codePushContract.get().getVersionName()
                )

            // If the RN version from the manifest is missing or differs from the app's, download again
            val applicationPackageInfo =
                nirvanaObjectFactory.get().getApplicationPackageInfo(microApp)

            val rnVersionFromManifest = applicationPackageInfo.appManifest?.prerequisites?.ppeRN

            FirebaseCrashlytics.getInstance().recordException(
                Exception(
                    "Cache bundle loaded $bundleConfigName downloaded " +
                            "version ${microApp.appVersion} config version ${configVersionMeta.bundleVersion} " +
                            "${configVersionMeta.installType}"
                )
            )
            // A stored bundle built against a different or unknown React Native version is not
            // loaded. Every stored version is removed, then the app is fetched again and loaded as
            // soon as package info arrives, with retry offered on error.
            if ((rnVersionFromManifest == null || rnVersionFromManifest != codePushContract.get().getNirvanaConfig().phonepeReactNativeVersion)) {
                uninstallMicroApp(bundleConfigModel.appUniqueId, packageManager)
                checkForUpdateAndLoadOnSuccess(packageManager,
                    bundleConfigName,
                    bundleConfigModel.appUniqueId,
                    loadPrevBundle = true,
                    configVersionMeta,
                    showRetry = true,
                    onBundleLoadSuccess,
                    onBundleLoadError,
                )
                return@launch
            }

            // Cached version is current or newer, e.g. stored 12 against config 12, so it loads
            // directly without any update check; stored 11 against 12 falls through to the update
            // paths.
            if (microApp.appVersion >= configVersionMeta.bundleVersion) {
                loadBundleFromCache(
                    packageManager, applicationPackageInfo, onBundleLoadSuccess, onBundleLoadError
                )
                return@launch
            }

            // Immediate install passes loadPrevBundle = false, so the listener's onSuccess loads
            // nothing and the screen waits for the update to install and reload through
            // loadAfterInstall.
            if (BundleConfigHelper.isImmediateInstall(configVersionMeta.installType)) {
                packageManager.checkForUpdate(applicationPackageInfo,
                    getApplicationPackageMainListener(
                        bundleConfigName,
                        packageManager,
                        configVersionMeta,
                        loadPrevBundle = false,
                        showRetry = true,
                        onBundleLoadSuccess,
                        onBundleLoadError
                    )
                )
                return@launch
            }

            // Non-immediate install: the older cached bundle loads on onSuccess right away with
            // loadPrevBundle = true, and showRetry is false because a bundle is still being shown.
            checkForUpdateAndLoadOnSuccess(packageManager,
                bundleConfigName,
                bundleConfigModel.appUniqueId,
                loadPrevBundle = true,
                configVersionMeta,
                showRetry = false,
                onBundleLoadSuccess,
                onBundleLoadError)
        }
    }

    /**
     * Collects every stored version of the app from the DAO and hands the whole list to
     * removeMicroAppVersions, returning its result.
     */
    private fun uninstallMicroApp(appUniqueId: String, packageManager: PackageManager): Boolean {
        return packageManager.removeMicroAppVersions(nirvanaObjectFactory.get().nirvanaDatabase.microAppDao()
            .getMicroAppAllVersions(appUniqueId, 0L))
    }

    private fun loadBundleFromCache(
        packageManager: PackageManager,
        applicationPackageInfo: ApplicationPackageInfo,
        onBundleLoadSuccess: (ReactInstanceManager, String) -> Unit,
        onBundleLoadError: (BundleLoadError) -> Unit
    ) {
        val appUniqueId = applicationPackageInfo.appManifest?.name
        val defaultAppActivityName =
            applicationPackageInfo.appManifest?.entryPoints?.default?.componentName

        appUniqueId?.length

        // When pprnh is null, createReactInstanceManager is skipped and neither callback fires.
        val pprnh = microAppObjectFactory.get().getPhonePeReactNativeHost(
            packageManager, nirvanaObjectFactory.get(), codePushContract.get()
        )

        pprnh?.createReactInstanceManager(applicationPackageInfo, object : ReactInstanceManagerListener {
            override fun onInit(reactInstanceManager: ReactInstanceManager, pluginHostMutable: Mutable<IPluginHost>?) {
                // The version reported to the caller falls back to "0" when the manifest or its
                // version is absent.
                val loadedBundleVersion = applicationPackageInfo.appManifest?.appVersion ?: "0"
                onBundleLoadSuccess.invoke(reactInstanceManager, loadedBundleVersion)
            }

            override fun onInitError(errorMessage: String?) {
                onBundleLoadError.invoke(
                    BundleLoadError(
                        applicationPackageInfo.appManifest?.appVersion, "onInitError", errorMessage, false
                    )
                )
            }
        }, null, codePushContract.get().isSplitBundle()
        )
    }

    /**
     * Thin wrapper that looks up package info for appUniqueId and routes all results through the
     * main listener built with the same flags.
     */
    private fun checkForUpdateAndLoadOnSuccess(
        packageManager: PackageManager,
        bundleConfigName: String,
        appUniqueId: String,
        loadPrevBundle: Boolean,
        configVersionMeta: ConfigVersionMeta?,
        showRetry: Boolean,
        onBundleLoadSuccess: (ReactInstanceManager, String) -> Unit,
        onBundleLoadError: (BundleLoadError) -> Unit
    ) {
        packageManager.getApplicationPackageInfo(
            appUniqueId,
            0,
            getApplicationPackageMainListener(
                bundleConfigName,
                packageManager,
                configVersionMeta,
                loadPrevBundle,
                showRetry,
                onBundleLoadSuccess, onBundleLoadError
            )
        )
    }

    /**
     * Builds the listener for a lookup or update check. loadPrevBundle decides whether onSuccess
     * starts the cached bundle, and showRetry is copied only into info_onError; the update-time
     * error always reports retry as false.
     */
    private fun getApplicationPackageMainListener(
        bundleConfigName: String,
        packageManager: PackageManager,
        configVersionMeta: ConfigVersionMeta? = null,
        loadPrevBundle: Boolean = false,
        showRetry: Boolean,
        onBundleLoadSuccess: (ReactInstanceManager, String) -> Unit,
        onBundleLoadError: (BundleLoadError) -> Unit
    ): PackageManager.ApplicationPackageInfoListener {
        return object : PackageManager.ApplicationPackageInfoListener {
            override fun getApplicationPackageInfoUpdateListener(): PackageManager.ApplicationPackageInfoUpdateListener {
                // Update-check callbacks: an error here ends the load with update_onError, while
                // an available update is handed to startUpdate with a second listener that handles
                // the install outcome.
                return object : PackageManager.ApplicationPackageInfoUpdateListener() {
                    override fun onError(errorMessage: String) {
                        onBundleLoadError.invoke(
                            BundleLoadError(
                                configVersionMeta?.bundleVersion.toString(), "update_onError", errorMessage, false
                            )
                        )
                    }

                    override fun onMicroAppUpdateAvailable(
                        sourceMicroApp: MicroApp,
                        sourceMicroAppDependencies: List<MicroAppDependency>?,
                        successResponse: AppUpdateClientResponse,
                        packageManager: PackageManager
                    ) {
                        startUpdate(
                            sourceMicroApp,
                            sourceMicroAppDependencies,
                            successResponse,
                            packageManager,
                            getApplicationPackageInfoListenerForUpdateInstallation(
                                bundleConfigName, configVersionMeta, onBundleLoadSuccess, onBundleLoadError
                            )
                        )
                    }
                }
            }

            override fun onError(errorMessage: String) {
                onBundleLoadError.invoke(
                    BundleLoadError(
                        configVersionMeta?.bundleVersion.toString(),
                        "info_onError",
                        errorMessage,
                        showRetry
                    )
                )
            }

            /**
             * When loadPrevBundle is false, success is ignored on purpose because the update
             * listener is expected to complete the load.
             */
            override fun onSuccess(applicationPackageInfo: ApplicationPackageInfo) {
                if (loadPrevBundle) loadBundleFromCache(
                    packageManager, applicationPackageInfo, onBundleLoadSuccess, onBundleLoadError
                )
            }

            /**
             * Progress events carry nothing needed for the load decision, so they are ignored.
             */
            override fun onSearchStarted() {
                return
            }

            override fun onInstallationStarted() {
                return
            }

            override fun onInstallationCompleted(microApp: MicroApp) {
                return
            }

        }
    }

    /**
     * Listener for the install started by an update; its flags come from configVersionMeta rather
     * than from the caller.
     */
    private fun getApplicationPackageInfoListenerForUpdateInstallation(
        bundleConfigName: String,
        configVersionMeta: ConfigVersionMeta? = null,
        onBundleLoadSuccess: (ReactInstanceManager, String) -> Unit,
        onBundleLoadError: (BundleLoadError) -> Unit
    ): PackageManager.ApplicationPackageInfoListener {
        return object : PackageManager.ApplicationPackageInfoListener {
            override fun onError(errorMessage: String) {
                onBundleLoadError.invoke(
                    BundleLoadError(
                        configVersionMeta?.bundleVersion.toString(),
                        "onUpdate_error_2",
                        errorMessage,
                        BundleConfigHelper.isImmediateInstall(configVersionMeta?.installType)
                    )
                )
            }

            override fun onSuccess(applicationPackageInfo: ApplicationPackageInfo) {
                // Soft install: the old bundle stays on screen, the activity is told no
                // post-update install took place, and nothing reloads now.
                if (BundleConfigHelper.isSoftInstallType(configVersionMeta?.installType)) {
                    ReactMicroAppActivity.setInstalledAfterUpdate(false)
                } else {
                    loadAfterInstall(
                        bundleConfigName,
                        applicationPackageInfo,
                        configVersionMeta,
                        onBundleLoadSuccess,
                        onBundleLoadError
                    )
                }
            }

            override fun onSearchStarted() {
            }

            override fun onInstallationStarted() {
            }

            override fun onInstallationCompleted(microApp: MicroApp) {
            }
        }
    }

    /**
     * Runs only after a non-soft install succeeds. It flags the activity, reloads the config and
     * logs a BUNDLE_UPDATE event.
     */
    private fun loadAfterInstall(
        bundleConfigName: String,
        applicationPackageInfo: ApplicationPackageInfo,
        configVersionMeta: ConfigVersionMeta?,
        onBundleLoadSuccess: (ReactInstanceManager, String) -> Unit,
        onBundleLoadError: (BundleLoadError) -> Unit
    ) {
        // Set before the reload so the activity sees the flag whichever callback the reload fires.
        ReactMicroAppActivity.setInstalledAfterUpdate(true)
        val appUniqueId = applicationPackageInfo.appManifest?.appUniqueId
        // When the manifest or its appUniqueId is null, no reload, event or callback follows.
        appUniqueId?.also {
            // The "RN_bundle" cache is invalidated before loadConfig runs again, so the reload
            // does not start from the entry left by the previous bundle.
            BundleReactInstanceManager.invalidateNucleusCache("RN_bundle")
            loadConfig(bundleConfigName, onBundleLoadSuccess, onBundleLoadError)

            val eventAttribs = HashMap<String, Any>()
            eventAttribs["bundleConfigName"] = bundleConfigName
            eventAttribs["bundleVersion"] = applicationPackageInfo.appManifest?.appVersion ?: "0"
            // Only configVersionMeta's install type picks the label: immediate gives
            // IMMEDIATE_SUCCESS, anything else, including a null meta, gives SOFT_SUCCESS.
            eventAttribs["loadType"] = if (BundleConfigHelper.isImmediateInstall(
                    configVersionMeta?.installType
                )
            ) {
                "IMMEDIATE_SUCCESS"
            } else {
                "SOFT_SUCCESS"
            }
            codePushContract.get().logEvent("BUNDLE_UPDATE", eventAttribs)
        }
    }
}
