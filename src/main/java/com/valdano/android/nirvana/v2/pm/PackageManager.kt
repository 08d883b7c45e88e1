/*
 * Resolves a micro app's package info for an app unique id and track, installing the app from the
 * backend when the database has no entry for it. Requests run in coroutines on taskHT. Each
 * listener callback is posted separately on taskUI, so a caller hears back through callbacks and
 * never through a return value. An app found in the database is looked up in an in-memory cache
 * and, on a miss, validated and cached. It may then be checked for an update. An invalid app has
 * all its versions uninstalled. Bundle package info is resolved the same way with its own cache,
 * and most steps report analytics events.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.Config
import com.valdano.android.nirvana.v2.FileUtils
import com.valdano.android.nirvana.v2.MicroAppInstaller
import com.valdano.android.nirvana.v2.MicroAppInstallerListener
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.ResultReceiver
import com.valdano.android.nirvana.v2.accountability.SubStage
import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager
import com.valdano.android.nirvana.v2.database.NirvanaDatabase
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.android.nirvana.v2.models.AppUpdateClientResponse
import com.valdano.android.nirvana.v2.repositories.SamsaraRepository
import com.valdano.cache.ISingletonObject
import com.valdano.network.base.response.ResponseCallback
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.taskmanager.api.TaskManager
import com.valdano.utility.logger.Logger
import java.io.File
import java.net.URL
import kotlinx.coroutines.launch

/**
 * Each collaborator defaults to the instance held by nirvanaObjectFactory, and any of them can be
 * replaced by passing an argument. The two caches are plain HashMaps owned by this object. The
 * application cache is keyed by id, version and track, and the bundle cache by a dependency's text
 * form. Both are read and written inside taskHT coroutines. defaultTrack is read from config when
 * the object is built.
 */
class PackageManager constructor(
        val nirvanaObjectFactory: NirvanaObjectFactory,
        val microAppInstaller: MicroAppInstaller = nirvanaObjectFactory.microAppInstaller,
        private val samsaraRepository: SamsaraRepository = nirvanaObjectFactory.samsaraRepository,
        val taskManager: TaskManager = nirvanaObjectFactory.taskManager,
        private val fileUtils: FileUtils = nirvanaObjectFactory.fileUtils,
        private val config: Config = nirvanaObjectFactory.config,
        val logger: Logger = nirvanaObjectFactory.getNirvanaLogger(PackageManager::class.java),
        val nirvanaDatabase: NirvanaDatabase = nirvanaObjectFactory.nirvanaDatabase,
        private val analyticsManager: IAnalyticsManager = nirvanaObjectFactory.analyticsManager,
        val applicationPackageInfoCache: HashMap<String, ApplicationPackageInfo> = nirvanaObjectFactory.getHashMap(),
        private val bundlePackageInfoCache: HashMap<String, BundlePackageInfo> = nirvanaObjectFactory.getHashMap(),

        private val defaultTrack: Long = config.defaultTrack
) : ISingletonObject {

    /**
     * Posts onSearchStarted again after the input check passes and again on a cache miss, so one
     * request can deliver it up to three times before onSuccess or onError. A cache hit returns
     * without validating or checking for updates. A miss validates, caches and starts an update
     * check. An invalid package is uninstalled, and a missing database entry leads to a fresh
     * install.
     */
    fun getApplicationPackageInfo(appUniqueId: String, track: Long, applicationPackageInfoListener: ApplicationPackageInfoListener) {
        // startTime lives in the companion object, so every request on any instance overwrites the
        // value that getStartTime returns.
        startTime = System.currentTimeMillis()
        logger.debug("application package info requested....")
        taskManager.taskHT.launch {
            logger.debug("searching for application package info....")
            taskManager.taskUI.launch { applicationPackageInfoListener.onSearchStarted() }
            // A null or empty id is rejected, and so is any track below -1. For example track -1
            // passes and track -2 fails.
            if (checkApplicationPackageInfoInvalidity(appUniqueId, track)) {
                // String.format is given no arguments here, so it returns the text unchanged.
                val msg: String = String.format("appUniqueId is null or track is invalid")
                logger.debug(msg)
                taskManager.taskUI.launch { applicationPackageInfoListener.onError(msg) }

            } else {
                taskManager.taskUI.launch { applicationPackageInfoListener.onSearchStarted() }
                logger.debug("checking entry in database for appUniqueId $appUniqueId and track $track")
                // A null result here is what sends the request down the install path.
                val microApp = nirvanaDatabase.microAppDao().getUpdatedMicroApp(appUniqueId, track)
                // The package info is built from the database row before the cache lookup, so it
                // is built even when the cached copy is then returned.
                val applicationPackageInfo: ApplicationPackageInfo? =
                        if (microApp == null) null else nirvanaObjectFactory.getApplicationPackageInfo(microApp)
                if (microApp != null) {
                    logger.debug("microApp data entry [$microApp] entry for appUniqueId = $appUniqueId and track = $track")
                    // The key joins the fields as text with no separator. For example appUniqueId
                    // "abc", appVersion 3 and track 1 give "abc31".
                    val key = microApp.appUniqueId + microApp.appVersion + microApp.track
                    logger.debug("searching application package info in memory for appUniqueId = $appUniqueId and key = $key")
                    val cachedApplicationPackageInfo = applicationPackageInfoCache.get(key)
                    if (cachedApplicationPackageInfo != null) {
                        sendApplicationPackageInfoCacheEvent(cachedApplicationPackageInfo)
                        logger.debug("applicationPackageInfo found in memory, applicationPackageInfo = [$cachedApplicationPackageInfo]")
                        taskManager.taskUI.launch { applicationPackageInfoListener.onSuccess(cachedApplicationPackageInfo) }
                        // return@launch ends only this coroutine. Callbacks already posted on
                        // taskUI still run.
                        return@launch
                    }
                    taskManager.taskUI.launch { applicationPackageInfoListener.onSearchStarted() }
                    logger.debug("applicationPackageInfo is not found in memory." + " trying to create applicationPackageInfo from local installation dir.")
                    logger.debug("going to start validity of applicationPackageInfo... ")
                    // CHECK_FOR_UPDATE is reported before validation. With a null package info it
                    // carries an empty app id and "nullManifest" as the track.
                    sendCheckForUpdate(applicationPackageInfo, track)
                    val markFailureMessage = StringBuilder()
                    // isValid appends its failure reason to markFailureMessage. Both branches send
                    // that text in the CHECK_FOR_UPDATE_STARTED event.
                    if (applicationPackageInfo != null && applicationPackageInfo.isValid(track, markFailureMessage)) {
                        logger.debug("[$applicationPackageInfo] found valid, adding it into memory...")
                        // The entry is cached before the update check starts, so later requests
                        // for the same id, version and track return it straight from memory.
                        applicationPackageInfoCache.put(key, applicationPackageInfo)
                        sendCheckForUpdateStarted(applicationPackageInfo, markFailureMessage.toString())
                        // checkForUpdate only launches another coroutine, so onSuccess below is
                        // posted without waiting for the update lookup.
                        checkForUpdate(applicationPackageInfo, applicationPackageInfoListener)
                        logger.debug("packageManager notifying applicationPackageInfoListener back with applicationPackageInfo = [" + applicationPackageInfo + "]")
                        taskManager.taskUI.launch { applicationPackageInfoListener.onSuccess(applicationPackageInfo) }
                    } else {
                        val error: String = String.format("ApplicationPackageInfo is invalid for appUniqueId :[%s]", appUniqueId)
                        logger.debug("[" + "$error]." + " uninstalling application...")
                        sendCheckForUpdateStarted(applicationPackageInfo, "unInstallMicroApp $markFailureMessage", "FAILURE")
                        // Deletes the database rows, app directories and checksum rows for every
                        // version the DAO returns for this id and track. The listener then gets
                        // onError.
                        unInstallMicroApp(appUniqueId, track)
                        taskManager.taskUI.launch { applicationPackageInfoListener.onError(error) }
                    }
                } else {
                    // On this path onInstallationStarted is posted here, again when the backend
                    // answers and again in startAppInstallation.
                    taskManager.taskUI.launch { applicationPackageInfoListener.onInstallationStarted() }
                    logger.debug("microApp entry in database for appUniqueId $appUniqueId is null." + " starting install operation...")
                    // With no database entry the app is fetched from the backend and installed.
                    // The result arrives through onSuccess or onError once the installed package is checked.
                    installMicroApp(appUniqueId, track, applicationPackageInfoListener)
                }
            }
        }
    }

    /**
     * Returns true when the input is invalid. The id is nullable here even though the only caller
     * passes a non-null String.
     */
    private fun checkApplicationPackageInfoInvalidity(appUniqueId: String?, track: Long): Boolean {
        return appUniqueId == null || appUniqueId.isEmpty() || track < -1
    }

    /**
     * Runs only when the listener supplies an update listener. The interface default returns null,
     * so listeners that don't override it never trigger a backend update query.
     */
    fun checkForUpdate(applicationPackageInfo: ApplicationPackageInfo, applicationPackageInfoListener: ApplicationPackageInfoListener) {
        if (applicationPackageInfoListener.getApplicationPackageInfoUpdateListener() != null) {
            taskManager.taskHT.launch {
                logger.debug("checking for app update for source app [" + applicationPackageInfo.microApp)
                updateMicroApp(applicationPackageInfo, applicationPackageInfoListener)
            }
        }

    }

    /**
     * The !! relies on the getter returning the same non-null listener it returned in
     * checkForUpdate. Asks the backend for installation info using the installed app's version and
     * track.
     */
    private fun updateMicroApp(applicationPackageInfo: ApplicationPackageInfo, applicationPackageInfoListener: ApplicationPackageInfoListener) {
        val sourceMicroApp: MicroApp = applicationPackageInfo.microApp
        val track: Long = sourceMicroApp.track
        logger.debug("starting app update flow for microApp =[$sourceMicroApp]")
        val applicationPackageInfoUpdateListener: ApplicationPackageInfoUpdateListener = applicationPackageInfoListener.getApplicationPackageInfoUpdateListener()!!
        samsaraRepository.getMicroAppInstallationInfo(sourceMicroApp.appUniqueId, sourceMicroApp.appVersion, track, object : ResponseCallback<AppUpdateClientResponse, GenericErrorResponse> {
            // A non-null response is handed to the update listener on taskHT together with this
            // PackageManager. The update listener then chooses startUpdate or discard. A null
            // response ends the flow with no callback at all.
            override fun onSuccess(successResponse: AppUpdateClientResponse?) {
                taskManager.taskHT.launch {
                    if (successResponse != null) {
                        applicationPackageInfoUpdateListener.onMicroAppUpdateAvailable(sourceMicroApp, applicationPackageInfo.sourceMicroAppDependencies, successResponse, this@PackageManager)
                    }
                }
            }

            // The backend's message is used when present, otherwise a generic one that names the
            // app id.
            override fun onError(errorResponse: GenericErrorResponse?) {
                val error: String = errorResponse?.message ?: String.format("Error occurred while getting update from backend for appUniqueId :[%s]", sourceMicroApp.appUniqueId)
                logger.debug(error)
                taskManager.taskUI.launch { applicationPackageInfoUpdateListener.onError(error) }
            }

        })
    }


    /**
     * Fresh install path: asks the backend for installation info without an app version, then
     * installs with an empty dependency list under FRESH_INSTALL.
     */
    private fun installMicroApp(appUniqueId: String, track: Long, applicationPackageInfoListener: ApplicationPackageInfoListener) {
        logger.debug("starting installation for appUniqueId = $appUniqueId and track = $track")
        // The placeholder MicroApp carries version 0 because nothing is installed yet. The
        // installer's completion callback reports the installed MicroApp separately.
        val sourceMicroApp: MicroApp = nirvanaObjectFactory.getMicroApp(appUniqueId, 0, track)
        logger.debug("checking for update for sourceMicroApp = [$sourceMicroApp] ...")
        // the app version is left at the repository's default for a fresh install
        samsaraRepository.getMicroAppInstallationInfo(appUniqueId = appUniqueId, track = track, responseCallback = object : ResponseCallback<AppUpdateClientResponse, GenericErrorResponse> {


            override fun onSuccess(successResponse: AppUpdateClientResponse?) {
                logger.debug("successResponse = [$successResponse] received from Samsara backend")
                // A null response counts as a parse failure, and no installation is attempted.
                if (successResponse == null) {
                    val error = String.format("Error occurred while parsing response for appUniqueId :[%s]", appUniqueId)
                    logger.debug(error)
                    taskManager.taskUI.launch { applicationPackageInfoListener.onError(error) }
                } else {
                    taskManager.taskUI.launch { applicationPackageInfoListener.onInstallationStarted() }
                    // Any callback from the backend arrives here, and startAppInstallation posts
                    // onInstallationStarted once more before the installer begins.
                    startAppInstallation(sourceMicroApp, ArrayList<MicroAppDependency>(), successResponse, applicationPackageInfoListener, UpdateFlow.FRESH_INSTALL)
                }
            }

            override fun onError(errorResponse: GenericErrorResponse?) {
                val error: String = errorResponse?.message ?: String.format("Error occurred while getting update from backend for appUniqueId :[%s]", appUniqueId)
                logger.debug(error)
                taskManager.taskUI.launch { applicationPackageInfoListener.onError(error) }
            }

        })

    }

    /**
     * Connects MicroAppInstaller callbacks to an ApplicationPackageInfoListener. It is used for
     * fresh installs and, through startUpdate, for updates, which pass the source dependencies and
     * UPDATE_INSTALL. Download progress is only logged. Errors and failures become onError, and
     * completion goes to InstallationCompletedAction with the given flow.
     */
    fun startAppInstallation(sourceMicroApp: MicroApp, sourceMicroAppDependencies: List<MicroAppDependency>?, appUpdateClientResponse: AppUpdateClientResponse, applicationPackageInfoListener: ApplicationPackageInfoListener, flow: UpdateFlow) {
        taskManager.taskUI.launch { applicationPackageInfoListener.onInstallationStarted() }
        microAppInstaller.installMicroApp(sourceMicroApp, sourceMicroAppDependencies, appUpdateClientResponse, object : MicroAppInstallerListener {
            override fun onDownloadStarted(url: URL) {
                logger.debug("download has been started for URL = [$url]")
            }

            override fun onDownloadCompleted(file: File) {
                logger.debug("file has been downloaded for file = [" + file.path + "]")
            }

            // The installer's error text is passed to the listener unchanged.
            override fun onError(error: String) {
                logger.debug(error)
                taskManager.taskUI.launch { applicationPackageInfoListener.onError(error) }
            }

            override fun onInstallationStarted() {
                logger.debug("microApp installation has been started for sourceMicroApp = [" + sourceMicroApp.toString() + "]")
                taskManager.taskUI.launch { applicationPackageInfoListener.onInstallationStarted() }
            }

            // The MicroApp received here comes from the installer. On fresh installs it differs
            // from sourceMicroApp, whose version is 0.
            override fun onInstallationCompleted(microApp: MicroApp) {
                // Completion runs InstallationCompletedAction on taskHT: it checks and caches the package, then calls onSuccess or onError.
                taskManager.taskHT.launch { InstallationCompletedAction(this@PackageManager, microApp, flow, applicationPackageInfoListener)() }
            }

            // The installer gives no reason for the failure, so the message only names the app id.
            override fun onInstallationFailed() {
                val error = String.format("Error occurred while installing microApp for appUniqueId :[%s]", sourceMicroApp.appUniqueId)
                logger.debug(error)
                taskManager.taskUI.launch { applicationPackageInfoListener.onError(error) }

            }


        })
    }

    /**
     * Reports INAPP_DOWNLOAD_TIME with bundleUpdateTime as downloadTime and the flow value. With
     * no manifest, track becomes "nullManifest" and appVersionId becomes the text "null", because
     * toString on a null value gives "null".
     */
    fun sendAppDownloadEvent(appPackageInfo: ApplicationPackageInfo, bundleUpdateTime: Long, flow: UpdateFlow) {
        val appUniqueId = appPackageInfo.microApp.appUniqueId
        val event = nirvanaObjectFactory.getAnalyticsEvent("INAPP_DOWNLOAD_TIME")
                .addProperties("appUniqueId", appUniqueId)
                .addProperties("track",
                        appPackageInfo.appManifest?.track ?: "nullManifest")
                .addProperties("status", "SUCCESS")
                .addProperties("downloadTime", bundleUpdateTime)
                .addProperties("flow", flow)
                .addProperties("appVersionId", appPackageInfo.appManifest?.appVersion.toString())
        analyticsManager.reportEvent(event)
    }

    /**
     * status is always SUCCESS here. inputTrack is the requested track and track comes from the
     * manifest, so the two can be compared.
     */
    private fun sendCheckForUpdate(appPackageInfo: ApplicationPackageInfo?, track: Long) {
        val appUniqueId = appPackageInfo?.microApp?.appUniqueId
        val event = nirvanaObjectFactory.getAnalyticsEvent("CHECK_FOR_UPDATE")
                .addProperties("appUniqueId", appUniqueId ?: "")
                .addProperties("track",
                        appPackageInfo?.appManifest?.track ?: "nullManifest")
                .addProperties("status", "SUCCESS")
                .addProperties("inputTrack", track)
                .addProperties("appVersionId", appPackageInfo?.appManifest?.appVersion.toString())
        analyticsManager.reportEvent(event)
    }

    /**
     * status defaults to SUCCESS. The reason text is sent under the STACK_TRACE key, and the
     * invalid-package branch passes FAILURE explicitly.
     */
    private fun sendCheckForUpdateStarted(appPackageInfo: ApplicationPackageInfo?, reason: String?, isSuccess: String? = "SUCCESS") {
        val appUniqueId = appPackageInfo?.microApp?.appUniqueId
        val event = nirvanaObjectFactory.getAnalyticsEvent("CHECK_FOR_UPDATE_STARTED")
                .addProperties("appUniqueId", appUniqueId ?: "")
                .addProperties("track",
                        appPackageInfo?.appManifest?.track ?: "nullManifest")
                .addProperties("status", isSuccess)
                .addProperties("STACK_TRACE", reason)
                .addProperties("appVersionId", appPackageInfo?.appManifest?.appVersion.toString())
        analyticsManager.reportEvent(event)
    }

    /**
     * Same event shape as the started event, but status defaults to FAILURE. It is internal, so
     * other classes in the module can report when an update check ends.
     */
    internal fun sendCheckForUpdateFinished(appPackageInfo: ApplicationPackageInfo?, reason: String?, isSuccess: String? = "FAILURE") {
        val appUniqueId = appPackageInfo?.microApp?.appUniqueId
        val event = nirvanaObjectFactory.getAnalyticsEvent("CHECK_FOR_UPDATE_FINISHED")
                .addProperties("appUniqueId", appUniqueId ?: "")
                .addProperties("track",
                        appPackageInfo?.appManifest?.track ?: "nullManifest")
                .addProperties("status", isSuccess)
                .addProperties("STACK_TRACE", reason)
                .addProperties("appVersionId", appPackageInfo?.appManifest?.appVersion.toString())
        analyticsManager.reportEvent(event)
    }

    /**
     * Reported only on a cache hit, just before the cached info is returned.
     */
    private fun sendApplicationPackageInfoCacheEvent(appPackageInfo: ApplicationPackageInfo?) {
        val appUniqueId = appPackageInfo?.microApp?.appUniqueId
        val event = nirvanaObjectFactory.getAnalyticsEvent("APPLICATION_INFO_CACHED_FROM_CACHE")
                .addProperties("appUniqueId", appUniqueId ?: "")
                .addProperties("track",
                        appPackageInfo?.appManifest?.track ?: "nullManifest")
                .addProperties("status", "SUCCESS")
                .addProperties("appVersionId", appPackageInfo?.appManifest?.appVersion.toString())
        analyticsManager.reportEvent(event)
    }

    /**
     * Deletes the database rows first, then each app directory under the apps root, then the
     * checksum rows recorded for those directories. A null list does nothing and returns true. Any
     * exception returns false, but steps already done are not undone.
     */
    fun removeMicroAppVersions(microAppVersions: List<MicroApp>?): Boolean {
        var result: Boolean
        try {
            logger.debug("microAppVersions going to uninstall are : [$microAppVersions]")
            if (microAppVersions != null) {
                logger.debug("going to delete entry from database for apps = [$microAppVersions]")
                nirvanaDatabase.microAppDao().deleteMicroApp(microAppVersions)

                // Logs the negation of existsAny, so true means no deleted version is still in the
                // table.
                logger.debug { "status for all app version deletion = [" + !nirvanaDatabase.microAppDao().existsAny(microAppVersions) + "]" }

                // Checksum rows are looked up by the bare appDir, while the files are deleted at
                // the absolute path under filesAppsDirectoryAbsolutePath. That is why two lists
                // are built.
                val dirsAllApp = ArrayList<String>()
                val dirs = ArrayList<String>()
                for (app in microAppVersions) {
                    dirsAllApp.add(app.appDir)
                    dirs.add(fileUtils.addFilePath(config.filesAppsDirectoryAbsolutePath, app.appDir))
                }
                for (dir in dirs) {
                    File(dir).deleteRecursively()
                }

                val checkSumInfos = nirvanaDatabase.checksumDao().getChecksumInfoForDirs(dirsAllApp)
                if (!checkSumInfos.isNullOrEmpty()) {
                    nirvanaDatabase.checksumDao().deleteAll(checkSumInfos)
                }
            }
            result = true
        } catch (e: Exception) {
            logger.error("error occurred while uninstalling micro app versions ...", e)
            result = false
        }

        return result
    }


    /**
     * Removes every version stored for this id and track, not just the one that failed validation.
     */
    private fun unInstallMicroApp(appUniqueId: String, track: Long): Boolean {
        logger.debug("uninstalling app for appUniqueId = $appUniqueId")
        val microAppVersions: List<MicroApp>? = nirvanaDatabase.microAppDao().getMicroAppAllVersions(appUniqueId, track)
        return removeMicroAppVersions(microAppVersions)
    }

    /**
     * A null or empty resourceId returns true without touching anything, and so does a resourceId
     * with no matching dependency row. Otherwise it deletes the dependency row, then the checksum
     * rows for its resourceDir. Any exception returns false.
     */
    fun unInstallMicroAppDependency(resourceId: String?, resourceVersion: Long): Boolean {
        logger.debug("uninstalling app for resourceId = $resourceId && resourceVersion = $resourceVersion")
        if (resourceId == null || resourceId.isEmpty()) {
            logger.debug("un-Installation completed successfully for resourceId = $resourceId && resourceVersion = $resourceVersion")
            return true
        }
        return try {
            val microAppDependency = nirvanaDatabase.microAppDependencyDao().getMicroAppReactNativeDependency(resourceId, resourceVersion)
            if (microAppDependency != null) {
                logger.debug("deleting entry for resourceId = $resourceId && resourceVersion = $resourceVersion.")
                nirvanaDatabase.microAppDependencyDao().delete(microAppDependency)
                // Logs true when the dependency row can no longer be found after the delete.
                logger.debug { "status for microAppDependency deletion = [" + (nirvanaDatabase.microAppDependencyDao().getMicroAppReactNativeDependency(resourceId, resourceVersion) == null) + "]" }
            }
            val dirId = microAppDependency?.resourceDir
            if (dirId != null) {
                val checkSumInfos = nirvanaDatabase.checksumDao().getChecksumInfoDir(dirId)
                if (!checkSumInfos.isNullOrEmpty()) {
                    nirvanaDatabase.checksumDao().deleteAll(checkSumInfos)
                }
            }
            true
        } catch (e: Exception) {
            logger.error("error occurred while uninstalling micro app for resourceId = $resourceId && resourceVersion = $resourceVersion ...", e)
            false
        }
    }

    /**
     * Looks up the dependency row on taskHT. A missing row gives onError. A cached entry gives
     * onSuccess. Otherwise the info is built and validated: valid info is cached and returned, and
     * invalid info uninstalls the dependency before onError.
     */
    fun getBundlePackageInfo(bundleId: String,
                             bundleVersionId: Long,
                             result: ResultReceiver<BundlePackageInfo>) {
        logger.debug("bundlePackageInfo is requested for bundleId = [" + bundleId
                + "] and bundleVersionId = [" + bundleVersionId
                + "].")
        taskManager.taskHT.launch {
            logger.debug("bundlePackageInfo is requested for bundleId = [" + bundleId
                    + "] and bundleVersionId = [" + bundleVersionId
                    + "]. search started ..")
            val microAppReactNativeDependency: MicroAppDependency? =
                    nirvanaDatabase.microAppDependencyDao().getMicroAppReactNativeDependency(
                            bundleId, bundleVersionId)
            if (microAppReactNativeDependency == null) {
                val msg = ("No entry available in database for bundleId: ["
                        + bundleId + "] && bundleVersionId : [" + bundleVersionId + "]")
                logger.debug(msg)
                taskManager.taskUI.launch {
                    result.onError(msg)
                }

            } else {
                logger.debug("searching bundlePackageInfo for microAppDependency=[" + microAppReactNativeDependency + "] in memory...")
                // The cache key is the dependency's toString() text, so any two rows that print
                // the same share one entry.
                val cachedBundlePackageInfo = bundlePackageInfoCache.get(microAppReactNativeDependency.toString())
                if (cachedBundlePackageInfo != null) {
                    logger.debug("bundlePkgInfo = [" + cachedBundlePackageInfo + "] found in memory. returning from packageManager.")
                    taskManager.taskUI.launch { result.onSuccess(cachedBundlePackageInfo) }
                } else {
                    val bundlePackageInfo = nirvanaObjectFactory.getBundlePackageInfo(microAppReactNativeDependency)
                    logger.debug("checking validity of bundlePackageInfo = [" + bundlePackageInfo + "]")
                    if (bundlePackageInfo != null && bundlePackageInfo.isValid) {
                        logger.debug("bundlePackageInfo = [" + bundlePackageInfo + "] found valid. adding it into memory and returning from packageManager..")
                        bundlePackageInfoCache.put(microAppReactNativeDependency.toString(), bundlePackageInfo)
                        taskManager.taskUI.launch { result.onSuccess(bundlePackageInfo) }
                    } else {
                        logger.debug("bundle package info is null or not or not valid")
                        // The uninstall result is ignored. The caller gets the same error whether
                        // or not the removal succeeded.
                        unInstallMicroAppDependency(bundleId, bundleVersionId)
                        taskManager.taskUI.launch { result.onError("bundle package info is null or not or not valid") }
                    }
                }
            }
        }
    }


    /**
     * Callbacks are posted on taskUI.
     */
    interface ApplicationPackageInfoListener : SubStage {
        /**
         * Posted when a lookup begins. One request may post it more than once.
         */
        fun onSearchStarted()
        /**
         * Receives either the cached package info or one that has just passed validation.
         */
        fun onSuccess(applicationPackageInfo: ApplicationPackageInfo)
        /**
         * Called for invalid input, an invalid installed package, a backend error, a null backend
         * response or an installer failure.
         */
        fun onError(errorMessage: String)
        /**
         * May be posted several times during a single fresh install.
         */
        fun onInstallationStarted()
        fun onInstallationCompleted(microApp: MicroApp)


        /**
         * The default of null turns off update checks. Returning an update listener makes each
         * validated cache miss query the backend for an update.
         */
        fun getApplicationPackageInfoUpdateListener(): ApplicationPackageInfoUpdateListener? {
            return null
        }
    }


    /**
     * Receives an available update together with the PackageManager that found it. An
     * implementation either calls startUpdate, which installs under UPDATE_INSTALL and reports to
     * the listener it passes, or calls discard.
     */
    abstract class ApplicationPackageInfoUpdateListener {

        abstract fun onMicroAppUpdateAvailable(sourceMicroApp: MicroApp, sourceMicroAppDependencies: List<MicroAppDependency>?,
                                               successResponse: AppUpdateClientResponse, packageManager: PackageManager)

        abstract fun onError(errorMessage: String)


        /**
         * Has no body, so declining an update leaves the installed version and the cache
         * unchanged.
         */
        protected fun discard() {}

        protected fun startUpdate(sourceMicroApp: MicroApp, sourceMicroAppDependencies: List<MicroAppDependency>?,
                                  successResponse: AppUpdateClientResponse, packageManager: PackageManager,
                                  applicationPackageInfoListener: ApplicationPackageInfoListener) {
            packageManager.startAppInstallation(sourceMicroApp, sourceMicroAppDependencies, successResponse, applicationPackageInfoListener, UpdateFlow.UPDATE_INSTALL)
        }
    }

    /**
     * Returns this same instance.
     */
    val packageManager: PackageManager
        get() = this

    /**
     * startTime is shared by all instances and stays null until the first
     * getApplicationPackageInfo call.
     */
    companion object {
        private var startTime: Long? = null

        fun getStartTime(): Long? {
            return startTime
        }
    }

}
