/*
 * Installs micro apps and their script or bundle dependencies into app-private directories, and
 * records each install in a local database together with a checksum row. It handles two sources.
 * Packs shipped in assets are copied when the database does not already report them as installed.
 * Remote packs named in an update response are downloaded and either unzipped whole or, for a
 * bundle with an installed source version, rebuilt by applying a binary patch to that source.
 * Dependencies are installed first, and the app itself only when every dependency ends up with a
 * database row. Results pass through mutable fields of the response objects, microApp on the
 * version response and microAppDependency on each dependency, and reach the caller as UI-scope
 * listener callbacks and analytics events.
 */
package com.valdano.android.nirvana.v2

import android.content.res.AssetManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.android.nirvana.v2.contracts.IAnalyticsManager
import com.valdano.android.nirvana.v2.database.NirvanaDatabase
import com.valdano.android.nirvana.v2.database.entities.ChecksumInfo
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.android.nirvana.v2.hashes.ChecksumType
import com.valdano.android.nirvana.v2.hashes.Murmur3Hash
import com.valdano.android.nirvana.v2.models.AppUpdateClientResponse
import com.valdano.android.nirvana.v2.models.AppVersionDependency
import com.valdano.android.nirvana.v2.models.DependencyInfo
import com.valdano.android.nirvana.v2.models.DependencyType
import com.valdano.android.nirvana.v2.models.FileInfo
import com.valdano.cache.ISingletonObject
import com.valdano.taskmanager.api.TaskManager
import com.valdano.taskmanager.extensions.phonePeParallelStream
import com.valdano.taskmanager.extensions.phonePeStream
import com.valdano.utility.logger.Logger

import io.sigpipe.jbsdiff.InvalidHeaderException
import io.sigpipe.jbsdiff.Patch

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.UUID

import kotlinx.coroutines.launch

import org.apache.commons.compress.compressors.CompressorException

/**
 * Installs micro apps and their dependencies, from assets or from remote packs.
 * */
class MicroAppInstaller constructor(
    private val nirvanaObjectFactory: NirvanaObjectFactory,
    private val fileUtils: FileUtils = nirvanaObjectFactory.fileUtils,
    private val config: Config = nirvanaObjectFactory.config,
    private val gson: Gson = nirvanaObjectFactory.gson,
    private val murmur3Hash: Murmur3Hash = nirvanaObjectFactory.murmur3Hash,
    private val assetManager: AssetManager = nirvanaObjectFactory.assetManager,
    private val taskManager: TaskManager = nirvanaObjectFactory.taskManager,
    private val nirvanaDatabase: NirvanaDatabase = nirvanaObjectFactory.nirvanaDatabase,
    private val nirvanaLogger: Logger = nirvanaObjectFactory.getNirvanaLogger(MicroAppInstaller::class.java),
    private val analyticsManager: IAnalyticsManager = nirvanaObjectFactory.analyticsManager
) : ISingletonObject {


    /**
     * Entry point for a remote update of sourceMicroApp. It returns at once and does all the work
     * in a coroutine on the background task scope. sourceMicroAppDependencies are the currently
     * installed dependencies; one whose resourceId matches a new dependency's id becomes the base
     * for a patch install. After onInstallationStarted, one of onInstallationFailed or
     * onInstallationCompleted is posted, each through the UI task scope.
     */
    fun installMicroApp(
        sourceMicroApp: MicroApp,
        sourceMicroAppDependencies: List<MicroAppDependency>?,
        appUpdateClientResponse: AppUpdateClientResponse,
        microAppInstallerListener: MicroAppInstallerListener
    ) {
        nirvanaLogger.debug("installApp started for sourceMicroApp = $sourceMicroApp")

        /**
         * preparing to install
         * */
        taskManager.taskHT.launch {
            /**
             * triggering callbacks
             * */
            nirvanaLogger.debug("triggered onInstallationStarted() for sourceMicroApp = $sourceMicroApp")
            // launch returns without waiting for the callback, so the dependency install below
            // starts while onInstallationStarted may still be queued on the UI scope.
            taskManager.taskUI.launch { microAppInstallerListener.onInstallationStarted() }


            /**
             * installing dependencies. the returned flag tells if every dependency got installed
             * */
            val areDependenciesInstalled = installDependencies(
                appUpdateClientResponse.appVersionSpecificUpdateResponse.appVersionDependencies,
                sourceMicroAppDependencies
            )


            // The app pack is fetched only when every listed dependency has an installed row. A
            // single missing dependency sends the whole update to the failure branch, and the app
            // is never downloaded.
            if (areDependenciesInstalled) {
                nirvanaLogger.debug("dependencies got installed successfully, preparing to install micro app for sourceMicroApp = [$sourceMicroApp]")
                // This private overload runs a synchronous download and reports only by setting or
                // clearing appVersionSpecificUpdateResponse.microApp, which is read right below to
                // choose the callback.
                installMicroApp(appUpdateClientResponse)

                /**
                 * updating callbacks
                 * */
                val microApp = appUpdateClientResponse.appVersionSpecificUpdateResponse.microApp
                // A null microApp here covers a missing download URL and a download error. It also
                // covers an unzip or checksum failure when the field was null beforehand, because
                // that path leaves the field untouched.
                if (microApp == null) {
                    nirvanaLogger.debug("triggered onInstallationFailed() for sourceMicroApp = $sourceMicroApp")
                    sendInAppUpdateFailedAnalyticsEvent(sourceMicroApp, appUpdateClientResponse)
                    taskManager.taskUI.launch { microAppInstallerListener.onInstallationFailed() }
                } else {
                    nirvanaLogger.debug("triggered onInstallationCompleted() for sourceMicroApp = $sourceMicroApp and microApp = [$microApp]")
                    sendInAppUpdateSuccessAnalyticsEvent(sourceMicroApp, appUpdateClientResponse)
                    taskManager.taskUI.launch { microAppInstallerListener.onInstallationCompleted(microApp) }
                }
            } else {
                nirvanaLogger.debug("triggered onInstallationFailed() for sourceMicroApp = $sourceMicroApp")
                sendInAppUpdateFailedAnalyticsEvent(sourceMicroApp, appUpdateClientResponse)
                taskManager.taskUI.launch { microAppInstallerListener.onInstallationFailed() }
            }
        }
    }

    /**
     * Copies every bundle listed in the assets JSON into the files bundles directory and records
     * it. Bundles the dao reports as installed are skipped and do not affect the result. Any other
     * bundle that fails the copy, checksum or database step makes the method return false, and the
     * rest of the list is still processed. An empty list returns true.
     */
    fun installNirvanaBundles(): Boolean {
        nirvanaLogger.debug("preparing to install Nirvana bundles from assets")
        var isInstallationSuccessful = true

        // Assets are addressed by paths relative to the assets root, while install targets use
        // absolute paths under the files directory.
        val nirvanaBundlesJsonFileAssetsRelativePath = fileUtils.addFilePath(
            config.bundlesFolderRelativePath, config.nirvanaBundlesJsonFileName
        )
        // TypeToken keeps the generic element type, so Gson builds MicroAppDependency objects
        // instead of generic maps.
        val type = object : TypeToken<ArrayList<MicroAppDependency>>() {}.type
        val nirvanaBundles = loadFile<ArrayList<MicroAppDependency>>(
            assetManager = assetManager,
            assetsRelativePath = nirvanaBundlesJsonFileAssetsRelativePath,
            type = type,
            gson = gson
        )


        /**
         * copying from assets to files folder
         * */
        nirvanaBundles.phonePeStream().forEach { microAppDependency ->
            var isInstalled = false

            /**
             * skipping the bundle if an equal or greater version is already installed
             * */
            nirvanaLogger.debug("checking if any greater version is already installed for microAppDependency = [$microAppDependency] ")
            // The dao alone decides what counts as installed for this asset entry; a true answer
            // skips all copying and database writes.
            val isMicroAppDependencyInstalled =
                nirvanaDatabase.microAppDependencyDao().isMicroAppDependencyInstalled(microAppDependency)

            if (isMicroAppDependencyInstalled) {
                nirvanaLogger.debug(
                    "greater or same version is already installed for microAppDependency = [$microAppDependency], not" +
                            " moving from assets to installation dir"
                )
                // This skips to the next bundle. Because the failure check at the end of the
                // lambda is skipped too, an already installed bundle never clears
                // isInstallationSuccessful.
                return@forEach
            } else {
                // Source and target share resourceDir, so the bundle keeps the same relative
                // layout under the files bundles directory that it had in assets.
                val microAppDependencySourceRelativePath = fileUtils.addFilePath(
                    config.bundlesFolderRelativePath, microAppDependency.resourceDir
                )

                val microAppDependencyTargetAbsolutePath = fileUtils.addFilePath(
                    config.filesBundlesDirectoryAbsolutePath, microAppDependency.resourceDir
                )
                nirvanaLogger.debug(
                    "preparing to copy sourceDirRelativePath = [$microAppDependencySourceRelativePath]" +
                            " to targetDirAbsolutePath = [$microAppDependencyTargetAbsolutePath] for " +
                            "microAppDependency = [$microAppDependency]"
                )

                /**
                 * copying to files folder
                 * */
                val isMicroAppDependencyMoved = copyDirectoryRecursively(
                    assetManager,
                    microAppDependencySourceRelativePath,
                    microAppDependencyTargetAbsolutePath
                )

                if (isMicroAppDependencyMoved) {
                    nirvanaLogger.debug(
                        "movement for sourceDirRelativePath = [$microAppDependencySourceRelativePath]" +
                                " to targetDirAbsolutePath = [$microAppDependencyTargetAbsolutePath] for " +
                                "microAppDependency = [$microAppDependency] completed successfully. Preparing for updating checksumInfo in database."
                    )
                    /**
                     * updating checksum
                     * */
                    val updateChecksumInfoStatus = updateReactNativeBundleChecksum(microAppDependency)

                    // The checksum row is written and read back before the dependency row is
                    // inserted, so this path adds a bundle row only after its checksum row was
                    // confirmed.
                    if (updateChecksumInfoStatus) {
                        nirvanaLogger.debug("checksumInfo is added for microAppDependency = [$microAppDependency], preparing to add microAppDependency into database")
                        /**
                         * copying assets dependency entry into database
                         * */
                        nirvanaDatabase.microAppDependencyDao().addMicroAppDependency(microAppDependency)


                        // Success comes from reading the row back by resourceId and
                        // resourceVersion, not from the insert call itself.
                        val microAppDependencyFromDatabase =
                            nirvanaDatabase.microAppDependencyDao().getMicroAppReactNativeDependency(
                                resourceId = microAppDependency.resourceId,
                                resourceVersion = microAppDependency.resourceVersion
                            )
                        isInstalled = microAppDependencyFromDatabase != null

                        nirvanaLogger.debug("microAppDependency = [$microAppDependency] added in database : status = [$isInstalled]")

                    } else {
                        nirvanaLogger.debug("failed to add checksumInfo for microAppDependency = [$microAppDependency]")
                    }

                } else {
                    nirvanaLogger.debug(
                        "movement for sourceDirRelativePath = [$microAppDependencySourceRelativePath]" +
                                " to targetDirAbsolutePath = [$microAppDependencyTargetAbsolutePath] for " +
                                "microAppDependency = [$microAppDependency] failed."
                    )
                }
            }

            // Reached after a failed step and after a completed one alike; isInstalled stays false
            // unless the read-back found the row.
            if (!isInstalled) {
                nirvanaLogger.debug(
                    "failed to install micro app from asset folder . microApp = [$microAppDependency]"
                )
                isInstallationSuccessful = false
            }
        }

        nirvanaLogger.debug("status for microAppDependencies installation from assets is [$isInstallationSuccessful].")
        return isInstallationSuccessful
    }


    /**
     * Same flow as the bundle install, but for micro apps from the apps JSON. Each app directory
     * is copied, its manifest file is hashed, and the app is inserted and then read back by
     * appUniqueId, appVersion and track. Apps the dao reports as installed are skipped without
     * affecting the result. Any other app that fails a step makes the method return false, while
     * the rest of the list is still processed.
     */
    fun installMicroApps(): Boolean {
        var isInstallationSuccessful = true
        nirvanaLogger.debug("starting microApps installation from assets started ...")
        val nirvanaAppsJsonFileAssetsRelativePath = fileUtils.addFilePath(
            config.appsFolderRelativePath, config.nirvanaAppsJsonFileName
        )
        val type = object : TypeToken<ArrayList<MicroApp>>() {}.type

        // Gson parses the apps JSON from assets into MicroApp elements using the captured list
        // type; each element is then checked, copied and recorded in turn.
        loadFile<ArrayList<MicroApp>>(
            assetManager = assetManager,
            assetsRelativePath = nirvanaAppsJsonFileAssetsRelativePath,
            type = type,
            gson = gson
        ).phonePeStream().forEach { microApp ->


            /**
             * checking in local database if an equal or greater version is already installed
             * */
            val existingMicroApp =
                nirvanaDatabase.microAppDao().isMicroAppInstalled(microApp)

            if (existingMicroApp) {
                nirvanaLogger.debug("equal or greater version is already installed for microApp =[$microApp], no need to install from assets.")
            } else {

                val microAppSourceRelativePath = fileUtils.addFilePath(
                    config.appsFolderRelativePath, microApp.appDir
                )

                val microAppTargetAbsolutePath = fileUtils.addFilePath(
                    config.filesAppsDirectoryAbsolutePath, microApp.appDir
                )

                nirvanaLogger.debug("preparing microApps installation from assets for microApp =[$microApp], copying ...")


                /**
                 * copying to files folder
                 * */
                val isMicroAppDependencyMoved = copyDirectoryRecursively(
                    assetManager,
                    microAppSourceRelativePath,
                    microAppTargetAbsolutePath
                )

                // Declared inside the else branch, so skipped apps never reach the failure check
                // at the end of this block.
                var isInstalled = false



                if (isMicroAppDependencyMoved) {
                    nirvanaLogger.debug("preparing to update checksum info for microApp = [$microApp]")
                    val updateChecksumInfoStatus = updateMicroAppChecksum(microApp)
                    if (updateChecksumInfoStatus) {
                        nirvanaLogger.debug("checksumInfo added successfully for microApp = [$microApp], preparing to add microApp data into database.")
                        nirvanaDatabase.microAppDao().addMicroApp(microApp)

                        // The read-back key includes track, so the same appUniqueId and appVersion
                        // on two tracks are looked up as separate rows.
                        isInstalled = nirvanaDatabase.microAppDao()
                            .getMicroApp(
                                appUniqueId = microApp.appUniqueId,
                                appVersion = microApp.appVersion,
                                track = microApp.track
                            ) != null

                        nirvanaLogger.debug("microApp [$microApp]is added into database , status = [$isInstalled]")
                    } else {
                        nirvanaLogger.debug("error occurred while checksumInfo for microApp = [$microApp]")
                    }

                } else {
                    nirvanaLogger.debug(
                        "movement for sourceDirRelativePath = [$microAppSourceRelativePath] to " +
                                "targetDirAbsolutePath = [$microAppTargetAbsolutePath] for microAppDependency = " +
                                "[$microApp] failed."
                    )
                }

                if (!isInstalled) {
                    isInstallationSuccessful = false
                }
            }
        }

        nirvanaLogger.debug("status of microApps installation from assets = [$isInstallationSuccessful]")
        return isInstallationSuccessful
    }

    /**
     * Hashes the installed app's manifest file locally and stores the result; the asset install
     * uses it, and no expected checksum is involved. The download path uses the two-argument
     * overload, which takes the checksum from a FileInfo instead.
     */
    private fun updateMicroAppChecksum(microApp: MicroApp): Boolean {
        val microAppDirPath =
            fileUtils.addFilePath(config.filesAppsDirectoryAbsolutePath, microApp.appDir)

        val bundleIndexAbsolutePath = fileUtils.addFilePath(
            microAppDirPath, config.manifestFileName
        )
        return updateResourceChecksum(bundleIndexAbsolutePath)
    }

    /**
     * Asset counterpart of the bundle checksum step: it hashes the bundle file name inside the
     * installed resourceDir under the files bundles directory.
     */
    private fun updateReactNativeBundleChecksum(microAppDependency: MicroAppDependency): Boolean {
        val microAppDirPath =
            fileUtils.addFilePath(config.filesBundlesDirectoryAbsolutePath, microAppDependency.resourceDir)

        val bundleIndexAbsolutePath = fileUtils.addFilePath(
            microAppDirPath, config.bundleFileName
        )
        return updateResourceChecksum(bundleIndexAbsolutePath)
    }

    /**
     * Returns false without touching the database when the hasher returns null for the file;
     * otherwise the result is whether the row could be read back.
     */
    private fun updateResourceChecksum(path: String): Boolean {
        val checksumInfo = murmur3Hash.getChecksumInfo(File(path))
        return if (checksumInfo == null) {
            false
        } else {
            addChecksumEntryInDatabase(checksumInfo)
        }
    }

    /**
     * Inserts the row and reports success only if getChecksum then finds a row under
     * checksumInfo.path; a null argument is logged and yields false. Because the check goes by
     * path, a row already present for that path also counts as success.
     */
    private fun addChecksumEntryInDatabase(checksumInfo: ChecksumInfo?): Boolean {
        var isChecksumInfoAdded = false
        if (checksumInfo == null) {
            nirvanaLogger.debug("checksumInfo is null can not be added in table, returning error ..")
        } else {
            nirvanaDatabase.checksumDao().addChecksum(checksumInfo)
            isChecksumInfoAdded = nirvanaDatabase.checksumDao().getChecksum(checksumInfo.path) != null
            nirvanaLogger.debug("checksumInfo = [$checksumInfo] is added into table [$isChecksumInfoAdded]")
        }
        return isChecksumInfoAdded
    }


    /**
     * Installs the app pack described by the response and reports the outcome only through
     * appVersionSpecificUpdateResponse.microApp. The app is identified by appUniqueId from the
     * app-level response, plus appVersion and track from the version-level response.
     */
    private fun installMicroApp(
        appUpdateClientResponse: AppUpdateClientResponse
    ) {
        val appUniqueId = appUpdateClientResponse.appSpecificUpdateResponse.appUniqueId
        val appVersion = appUpdateClientResponse.appVersionSpecificUpdateResponse.appVersion
        val track = appUpdateClientResponse.appVersionSpecificUpdateResponse.track


        nirvanaLogger.debug("installMicroApp() has been started for appUniqueId =[$appUniqueId], track = [$track] and appVersion = [$appVersion], searching if app is already installed")
        val existingMicroApp =
            nirvanaDatabase.microAppDao().getMicroApp(appUniqueId, appVersion, track)
        // Fast path when this exact version and track is already recorded: only the metadata file
        // is rewritten, and the stored row is handed back as the result with no download.
        if (existingMicroApp != null) {
            nirvanaLogger.debug("microApp = [$existingMicroApp] found for appUniqueId =[$appUniqueId] and appVersion = [$appVersion]. updating application meta")
            // Metadata comes from the app-level response and is rewritten even for an already
            // installed version.
            updateAppMeta(existingMicroApp, appUpdateClientResponse.appSpecificUpdateResponse.appMetadata)
            appUpdateClientResponse.appVersionSpecificUpdateResponse.microApp = existingMicroApp
            nirvanaLogger.debug("microApp = [$existingMicroApp] found for appUniqueId =[$appUniqueId] and appVersion = [$appVersion], returning success")
            return
        }


        val downloadUrlString =
            appUpdateClientResponse.appVersionSpecificUpdateResponse.packRemotePath
        val downloadUrl = nirvanaObjectFactory.getUrl(downloadUrlString)
        nirvanaLogger.debug("preparing to download microApp from downloadUrl = [$downloadUrl] for appUniqueId =[$appUniqueId] and appVersion = [$appVersion]")

        // A null URL from the factory aborts the install and clears microApp, so the caller takes
        // its failure branch.
        if (downloadUrl == null) {
            nirvanaLogger.debug("downloadUrl is null for appUniqueId =[$appUniqueId] and appVersion = [$appVersion], returning error")
            appUpdateClientResponse.appVersionSpecificUpdateResponse.microApp = null
        } else {
            val fileName = fileUtils.guessFileName(downloadUrl, UUID.randomUUID().toString())
            val filePath = config.filesDownloadDirectoryAbsolutePath
            nirvanaLogger.debug("preparing to download file, fileName =[$fileName], filePath = [$filePath], downloadUrl = [$downloadUrl] for dependency for appUniqueId =[$appUniqueId] and appVersion = [$appVersion]")

            // The caller reads microApp as soon as this method returns, so the listener's work has
            // to be done by then; onDownloadCompleted runs the unzip and database steps inline.
            fileUtils.downloadFileSync(downloadUrl, filePath, fileName, object : FileDownloaderListener {
                override fun onDownloadStarted(url: URL) {
                    nirvanaLogger.debug("download started for url = [$url]")
                }

                override fun onDownloadCompleted(file: File) {
                    nirvanaLogger.debug("download completed for url = [$downloadUrl], preparing to unzip ...")
                    sendInAppDownloadSuccessAnalyticsEvent(appUpdateClientResponse)
                    unzipAndCopyMicroAppResource(appUpdateClientResponse, file)
                }

                // Clears microApp so the caller reports failure. Only the download-failed event is
                // sent here; the caller sends the overall update-failed event.
                override fun onError(error: String) {
                    appUpdateClientResponse.appVersionSpecificUpdateResponse.microApp = null
                    sendInAppDownloadFailedAnalyticsEvent(appUpdateClientResponse)
                    nirvanaLogger.error(message = "download for url : [$downloadUrlString] failed with message : [$error]")
                }
            })
        }
    }

    /**
     * Serializes the metadata list with Gson and writes it as the config file inside the app's
     * directory. With null metadata nothing is written and any existing config file is left alone;
     * an empty list is still written, as its JSON array form.
     */
    fun updateAppMeta(microApp: MicroApp, appMetaData: List<Any>?) {
        val configFileName = config.configFileName
        val appMetaDataString = appMetaData?.let { gson.toJson(it) }
        if (appMetaDataString != null) {
            val configFileAbsolutePath = fileUtils.addFilePath(
                config.filesAppsDirectoryAbsolutePath,
                microApp.appDir,
                configFileName
            )
            nirvanaLogger.debug("preparing to write appMeta = [$appMetaDataString] in file = [$configFileAbsolutePath]")
            fileUtils.writeInAFile(appMetaDataString, configFileAbsolutePath)
            // The status line compares the file content read back with the JSON that was written.
            // It is only logged and changes no result.
            nirvanaLogger.debug { "appMeta update status = ${fileUtils.fileContent(configFileAbsolutePath) == appMetaDataString}" }
        }
    }

    /**
     * Starts an install for each dependency on a parallel stream, then reports success only if
     * every entry ends with a non-null microAppDependency; a null or empty list counts as success.
     * An RN entry with a matching installed source tries a patch first and falls back to a full
     * install from its error callback. SCRIPT entries and RN entries without a source go straight
     * to a full install.
     */
    private fun installDependencies(
        appVersionDependencies: List<AppVersionDependency>?,
        sourceMicroAppDependencies: List<MicroAppDependency>?
    ): Boolean {

        nirvanaLogger.debug("started installation of dependencies in parallel...")

        if (appVersionDependencies.isNullOrEmpty()) {
            nirvanaLogger.debug("dependencies list found null or empty, returning success for dependencies installation operation...")
            return true
        } else {
            // The status check below reads each entry's microAppDependency as soon as this forEach
            // returns, so every per-entry install must have finished writing that field by then.
            appVersionDependencies.phonePeParallelStream().forEach {
                nirvanaLogger.debug("iterating over dependencies . current dependency = $it")
                when (it.dependencyType) {
                    DependencyType.RN.name -> {
                        nirvanaLogger.debug("ready to start installation for $it")
                        // The source is matched by resourceId against the new dependency's id, and
                        // only the first match is used.
                        val sourceMicroAppDependency =
                            sourceMicroAppDependencies?.find { dependency -> dependency.resourceId == it.id }
                        if (sourceMicroAppDependency == null) {
                            installReactNativeDependency(it, null)
                        } else {
                            installReactNativeDependency(it, sourceMicroAppDependency, object : ResultReceiver<MicroAppDependency> {
                                override fun onSuccess(result: MicroAppDependency) {
                                    nirvanaLogger.debug("patch installation completed for $it")
                                }

                                override fun onError(error: String?) {
                                    // patching failed, falling back to a full installation of the dependency
                                    nirvanaLogger.debug("patch installation failed for $it with message : [$error], falling back to full installation")
                                    // The full reinstall has no receiver; its outcome shows only
                                    // through microAppDependency, which the check after the loop
                                    // reads. It also re-checks the database before downloading.
                                    installReactNativeDependency(it, null)
                                }
                            })
                        }
                    }

                    // SCRIPT dependencies are never patched; they always take the full-pack path.
                    DependencyType.SCRIPT.name -> {
                        nirvanaLogger.debug("ready to start installation for $it")
                        installReactNativeDependency(it, null)
                    }

                    else -> {
                        val error =
                            "unknown dependencyType [${it.dependencyType}]. app support installation for RN type only"
                        // Unsupported types are only logged. This method never sets their
                        // microAppDependency, so such an entry passes the check below only if the
                        // field already held a value.
                        nirvanaLogger.error(error)
                    }
                }
            }

            // Collects the dependencies still lacking an installed row. For example, three entries
            // with one null microAppDependency give a list of size one, so the method returns
            // false.
            val areDependenciesInstalled = ArrayList<AppVersionDependency>().apply {
                appVersionDependencies.forEach {
                    if (it.microAppDependency == null) {
                        add(it)
                    }
                }
            }

            nirvanaLogger.debug { "dependencies installation status [${areDependenciesInstalled.isEmpty()}]" }
            return areDependenciesInstalled.isEmpty()
        }
    }

    /**
     * Installs one dependency, after first checking for a recorded row with the same id and
     * version. With microAppSourceDependency set, targetUpdatePack is fetched and applied as a
     * patch to that source; with null, targetFallbackUpdatePack is fetched and unzipped whole. The
     * outcome is written to appVersionDependency.microAppDependency, and the optional receiver is
     * called after that field has been set.
     */
    fun installReactNativeDependency(
        appVersionDependency: AppVersionDependency,
        microAppSourceDependency: MicroAppDependency?,
        result: ResultReceiver<MicroAppDependency>? = null
    ) {
        val resourceId = appVersionDependency.id
        val resourceVersion = appVersionDependency.version

        nirvanaLogger.debug("searching for dependency in local installation dir for resourceId = [$resourceId] and resourceVersion = [$resourceVersion]")
        val microAppReactNativeDependency =
            nirvanaDatabase.microAppDependencyDao().getMicroAppReactNativeDependency(resourceId, resourceVersion)

        // Already installed, so nothing is downloaded. A patch caller's receiver gets onSuccess,
        // which means no fallback install is started.
        if (microAppReactNativeDependency != null) {
            nirvanaLogger.debug("dependency is already installed , no need for a fresh install. dependency found = [$microAppReactNativeDependency] for resourceId = [$resourceId] and resourceVersion = [$resourceVersion]")
            appVersionDependency.microAppDependency = microAppReactNativeDependency
            result?.onSuccess(microAppReactNativeDependency)
        } else {
            nirvanaLogger.debug("dependency is not available locally, preparing to download for resourceId = [$resourceId] and resourceVersion = [$resourceVersion]")
            // The pack follows the source argument: the update pack when there is a base to patch,
            // the fallback pack otherwise. A missing pack object makes the location null.
            val remotePackLocation = if (microAppSourceDependency == null) {
                appVersionDependency.targetFallbackUpdatePack?.remotePackLocation
            } else {
                appVersionDependency.targetUpdatePack?.remotePackLocation
            }
            val downloadUrl = nirvanaObjectFactory.getUrl(remotePackLocation)
            nirvanaLogger.debug("remote path  = [$downloadUrl] for dependency for resourceId = [$resourceId] and resourceVersion = [$resourceVersion]")

            // With no URL, microAppDependency is cleared, and for a patch attempt the receiver's
            // onError starts the full-install fallback in installDependencies.
            if (downloadUrl == null) {
                nirvanaLogger.debug("remote path is null for dependency for resourceId = [$resourceId] and resourceVersion = [$resourceVersion]. aborting download operation, returning error")
                appVersionDependency.microAppDependency = null
                result?.onError("remote pack path is null. can't proceed.")
            } else {
                val fileName = fileUtils.guessFileName(downloadUrl, UUID.randomUUID().toString())
                val filePath = config.filesDownloadDirectoryAbsolutePath
                nirvanaLogger.debug("preparing to download file, fileName =[$fileName], filePath = [$filePath], downloadUrl = [$downloadUrl] for dependency for resourceId = [$resourceId] and resourceVersion = [$resourceVersion]")

                fileUtils.downloadFileSync(downloadUrl, filePath, fileName, object : FileDownloaderListener {
                    override fun onDownloadStarted(url: URL) {
                        nirvanaLogger.debug("download started for url = [$url]")
                    }

                    override fun onDownloadCompleted(file: File) {
                        nirvanaLogger.debug("download completed for url = [$downloadUrl], preparing to unzip ...")
                        // Both installers set microAppDependency only on their success paths and
                        // send their own BUNDLE_UPDATE events; the field read just after this
                        // decides which receiver method runs.
                        if (microAppSourceDependency == null) {
                            nirvanaLogger.debug("starting [unzipAndCopyReactNativeResource]")
                            sendBundleDownloadSuccessAnalyticsEvent(appVersionDependency, microAppSourceDependency, false)
                            unzipAndCopyReactNativeResource(appVersionDependency, file, microAppSourceDependency)
                        } else {
                            nirvanaLogger.debug("starting [unzipPatchAndCopyReactNativeResource]")
                            sendBundleDownloadSuccessAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                            unzipPatchAndCopyReactNativeResource(appVersionDependency, microAppSourceDependency, file)
                        }

                        val installedMicroAppDependency = appVersionDependency.microAppDependency
                        if (installedMicroAppDependency == null) {
                            result?.onError("[${if (microAppSourceDependency == null) "unzipAndCopyReactNativeResource" else "unzipPatchAndCopyReactNativeResource"}] failed for url = [$downloadUrl]")
                        } else {
                            nirvanaLogger.debug("[${if (microAppSourceDependency == null) "unzipAndCopyReactNativeResource" else "unzipPatchAndCopyReactNativeResource"}] successfully completed, returning success.")
                            result?.onSuccess(installedMicroAppDependency)
                        }
                    }

                    // Clears microAppDependency, so the check after the loop in
                    // installDependencies counts this entry as missing unless a fallback install
                    // sets it again.
                    override fun onError(error: String) {
                        appVersionDependency.microAppDependency = null
                        val errorMessage = "download for url : [$downloadUrl] failed with message : [$error] for " +
                                "dependency for resourceId = [$resourceId] and resourceVersion = [$resourceVersion]"
                        nirvanaLogger.error(message = errorMessage)
                        // isDiff is true when the chosen location equals the update pack's
                        // location.
                        sendBundleDownloadFailedAnalyticsEvent(appVersionDependency,
                            microAppSourceDependency,
                            remotePackLocation == appVersionDependency.targetUpdatePack?.remotePackLocation)
                        result?.onError(errorMessage)
                    }
                })
            }
        }
    }


    /**
     * Rebuilds a bundle from an installed source version plus a downloaded binary patch pack, in
     * the steps listed below. The pack is unzipped into a staging directory under the download
     * directory, and the source bundle directory is copied into the new bundle directory. The
     * patch is then applied with jbsdiff to the source bundle file, writing into a temporary
     * UUID-named file. Only when the result's checksum and checksum type match the server FileInfo
     * is that file renamed to the bundle file name, the staging contents copied over it, and the
     * checksum and dependency rows written. Each failure branch and the success branch send one
     * BUNDLE_UPDATE event with isDiffContent true.
     */
    private fun unzipPatchAndCopyReactNativeResource(
        appVersionDependency: AppVersionDependency,
        microAppSourceDependency:MicroAppDependency,
        file: File
    ) {
        nirvanaLogger.debug("unzipPatchAndCopyReactNativeResource() function triggered")
        // Only RN dependencies can be patched; any other type ends here with a failed event and no
        // file work.
        if (appVersionDependency.dependencyType != DependencyType.RN.name) {
            nirvanaLogger.error("can not unzip a resource which is not of type ${DependencyType.RN.name}.")
            nirvanaLogger.debug(
                "can not unzip a resource which is not of type ${DependencyType.RN.name}." +
                        ". returning error..."
            )
            sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
        } else {

            // Only the entry for the bundle file name is used; it supplies the expected checksum
            // of the patched result and, later, the checksum row.
            val fileInfo = appVersionDependency.dependencyFiles?.find { it.path == config.bundleFileName }

            //code block attempt to copy patch for sourceMicroAppDependency "microAppSourceDependency" to targetMicroAppDependency
            /**
             *  1. checking if fileInfo is there to validate checksum
             *  2. unzipping the downloaded pack and copying its assets into the unzip directory
             *  3. copying the installed source bundle into the target bundle directory
             *  4. patching the source bundle file and verifying the checksum of the result
             *      if it fails -----> delete downloaded and unzipped files, return error
             *  5. renaming the patched file and copying the unzipped data into the target bundle directory
             *  6. adding resource checksum and updating database about the installed resource
             *  */

            if(fileInfo == null){
                //basic checks : checking if fileInfo is there for the bundle file.
                nirvanaLogger.error("fileInfo for react native dependency not found in Samsara response for path = ${config.bundleFileName} returning error")
                sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
            } else {
                // The target dependency is built from the response before anything is written; its
                // resourceDir names both the staging directory and the final bundle directory.
                val targetMicroAppDependency = nirvanaObjectFactory.getMicroAppDependency(appVersionDependency)
                nirvanaLogger.debug("microAppDependency = [$targetMicroAppDependency] created from appVersionDependency = [$appVersionDependency].")

                val unzipUri = fileUtils.addFilePath(
                    config.filesDownloadDirectoryAbsolutePath,
                    targetMicroAppDependency.resourceDir
                )

                val bundleUri = fileUtils.addFilePath(config.filesBundlesDirectoryAbsolutePath, targetMicroAppDependency.resourceDir)
                nirvanaLogger.debug("bundleUri = [$unzipUri] for microAppDependency = [$targetMicroAppDependency], preparing to unzip the dependency..")

                // Cleanup used by the failure returns and at the end of the method. It removes the
                // downloaded pack and the whole staging directory but does not touch bundleUri.
                val deleteDownloadedAndUnzippedFile = Runnable {
                    val status = file.delete()
                    nirvanaLogger.debug("file = [${file.path}] deletion status = [$status].")
                    fileUtils.deleteFileRecursively(unzipUri)
                    nirvanaLogger.debug("deleting files at path = [$unzipUri]")
                }

                // Files the pack keeps under this relative folder are copied up into the staging
                // root after unzipping, and the folder is then removed.
                val unzipAssetFolderPath = fileUtils.addFilePath(
                    unzipUri,
                    config.updatePatchAssetsRelativePath
                )

                nirvanaLogger.debug("unzip Asset Path = [$unzipAssetFolderPath]")
                // The pack is extracted into staging rather than into the bundle directory, so
                // nothing is written to the install target until the source copy below.
                val isUnzipSuccessful = fileUtils.unZip(file, unzipUri)
                if (isUnzipSuccessful) {
                    val isCopyAssetsSuccessful =
                        fileUtils.copyDirectoryRecursively(unzipAssetFolderPath, unzipUri)
                    if (isCopyAssetsSuccessful) {
                        fileUtils.deleteFileRecursively(File(unzipAssetFolderPath))
                        nirvanaLogger.debug("unzip operation successfully completed for microAppDependency = [$targetMicroAppDependency]]")

                        /**
                         * location of the installed source data
                         * */
                        val duplicateSourceMicroAppDependencyRelativePath = fileUtils.addFilePath(
                            config.filesBundlesDirectoryAbsolutePath, microAppSourceDependency.resourceDir
                        )

                        /**
                         * copying source application to the target bundle directory
                         * */
                        val copyToDuplicateLocationStatus = fileUtils.copyDirectoryRecursively(
                            File(duplicateSourceMicroAppDependencyRelativePath),
                            bundleUri
                        )

                        // From here the new bundle directory holds a copy of the source version,
                        // including its bundle file, which the patched file replaces only after
                        // verification.
                        if(copyToDuplicateLocationStatus){

                            /**
                             * triggering patch operation
                             * */

                            nirvanaLogger.debug("preparing to start patch operation ....")
                            val sourceMicroAppDependencyIndexAbsolutePath =
                                fileUtils.addFilePath(
                                    duplicateSourceMicroAppDependencyRelativePath,
                                    config.bundleFileName
                                )

                            val patchFileAbsolutePath = fileUtils.addFilePath(
                                unzipUri,
                                config.bundleFileName
                            )

                            // Both files are read fully into memory, because Patch.patch takes the
                            // old file and the patch as byte arrays.
                            val sourceMicroAppDependencyIndexFileContent =
                                fileUtils.fileContentAsByteArray(sourceMicroAppDependencyIndexAbsolutePath)
                            val patchFileContent = fileUtils.fileContentAsByteArray(patchFileAbsolutePath)


                            // Writing to a UUID name first keeps the copied source bundle file
                            // intact until the patched output has passed the checksum check.
                            val targetMicroAppDependencyIndexAbsolutePath =
                                fileUtils.addFilePath(
                                    bundleUri,
                                    UUID.randomUUID().toString()
                                )

                            nirvanaLogger.debug("patching sourceMicroAppDependencyIndexAbsolutePath = [$sourceMicroAppDependencyIndexAbsolutePath]\npatchFileAbsolutePath = [$patchFileAbsolutePath]\n***************************************************")

                            try {


                                val patchedFile = File(targetMicroAppDependencyIndexAbsolutePath)
                                // An existing file with the random name is reused; if the file
                                // cannot be created, the install ends with cleanup and a failed
                                // event.
                                if (!patchedFile.exists() && !patchedFile.createNewFile()) {
                                    nirvanaLogger.error("failed to create patch file at path = [$targetMicroAppDependencyIndexAbsolutePath]")
                                    deleteDownloadedAndUnzippedFile.run()
                                    sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                                    return
                                }

                                // use closes the stream even when patching throws. The exceptions
                                // are handled by the catches below, and the method then continues
                                // to the final cleanup.
                                FileOutputStream(patchedFile).use { outputStream ->
                                    Patch.patch(
                                        sourceMicroAppDependencyIndexFileContent,
                                        patchFileContent,
                                        outputStream
                                    )
                                }


                                /**
                                 * computing checksum of the patched file
                                 * */

                                val checksumInfo = murmur3Hash.getChecksumInfo(patchedFile)
                                nirvanaLogger.debug("checksumInfo = [$checksumInfo] for patch file = [$targetMicroAppDependencyIndexAbsolutePath]")

                                // The raw patch file sits in staging under the bundle file name.
                                // Deleting it keeps the later staging copy from carrying it into
                                // the bundle directory under the patched file's name.
                                fileUtils.deleteFileRecursively(patchFileAbsolutePath)
                                nirvanaLogger.debug("deleted files : [ $patchFileAbsolutePath]")

                                // Both the checksum value and its type must match the server
                                // FileInfo; any mismatch ends in cleanup and a failed event before
                                // the source copy's bundle file is replaced.
                                if (fileInfo.checksum != checksumInfo?.checksum || fileInfo.checksumType != checksumInfo?.checksumType) {
                                    nirvanaLogger.error("checksum failed after patch")
                                    deleteDownloadedAndUnzippedFile.run()
                                    sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                                    return
                                } else {


                                    val newPatchedFileAbsolutePath = fileUtils.addFilePath(
                                        patchedFile.parent,
                                        config.bundleFileName
                                    )

                                    // The rename stays in the same directory, so the patched file
                                    // takes the bundle file name in place of the copied source
                                    // bundle; a false return counts as failure.
                                    val renameStatus =
                                        patchedFile.renameTo(File(newPatchedFileAbsolutePath))

                                    // On success the remaining staging files are copied into the
                                    // bundle directory, with true as the third argument, and the
                                    // checksum row is then written from the server FileInfo for
                                    // the bundle file.
                                    if (renameStatus) {
                                        /**
                                         * copying patch applied data to install directory
                                         * */
                                        val copyToInstallationDirectoryStatus = fileUtils.copyDirectoryRecursively(
                                            File(unzipUri),
                                            bundleUri,
                                            true
                                        )

                                        /**
                                         * copying of patched data to installation dir : status
                                         * */
                                        if (copyToInstallationDirectoryStatus) {
                                            /**
                                             * updating checksum file of patched data
                                             * */
                                            val addChecksumStatus =
                                                updateReactNativeBundleChecksum(targetMicroAppDependency, fileInfo)

                                            // The dependency row is added only after its checksum
                                            // row is confirmed. microAppDependency is then set to
                                            // the read-back row, so it stays null if the insert
                                            // did not take.
                                            if (addChecksumStatus) {
                                                nirvanaLogger.debug("unzip operation successfully completed for microAppDependency = [$targetMicroAppDependency], preparing to delete file= [${file.path}]")
                                                //deleting downloaded file
                                                val deleteStatus = file.delete()
                                                nirvanaLogger.debug("file = [${file.path}] deletion status = [$deleteStatus]. adding microAppDependency = [$targetMicroAppDependency] in database.")
                                                nirvanaDatabase.microAppDependencyDao()
                                                    .addMicroAppDependency(targetMicroAppDependency)
                                                val microAppDependencyFromDatabase =
                                                    nirvanaDatabase.microAppDependencyDao().getMicroAppReactNativeDependency(
                                                        resourceId = targetMicroAppDependency.resourceId,
                                                        resourceVersion = targetMicroAppDependency.resourceVersion
                                                    )


                                                nirvanaLogger.debug("microAppDependency = [$microAppDependencyFromDatabase]  got added in database status :[${microAppDependencyFromDatabase != null}] returning ")
                                                sendBundleUpdateSuccessAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                                                appVersionDependency.microAppDependency = microAppDependencyFromDatabase
                                            } else {
                                                sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                                                nirvanaLogger.debug("unzip operation failed for microAppDependency = [$targetMicroAppDependency]")
                                            }

                                        } else {
                                            nirvanaLogger.debug("failed to copy patched data to installation dir, returning")
                                            deleteDownloadedAndUnzippedFile.run()
                                            sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                                            return
                                        }

                                    } else {
                                        nirvanaLogger.error("renaming failed for [$targetMicroAppDependencyIndexAbsolutePath] to [$newPatchedFileAbsolutePath] , returning")
                                        deleteDownloadedAndUnzippedFile.run()
                                        sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                                        return
                                    }

                                }
                            } catch (compressorException: CompressorException) {
                                // Each patch exception is only logged and reported with a failed
                                // event; control then falls through to the cleanup at the end of
                                // the method.
                                nirvanaLogger.error(
                                    "exception occurred while patching. message = [${compressorException.message}",
                                    compressorException
                                )
                                sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                            } catch (invalidHeaderException: InvalidHeaderException) {
                                nirvanaLogger.error(
                                    "exception occurred while patching. message = [${invalidHeaderException.message}",
                                    invalidHeaderException
                                )
                                sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                            } catch (ioException: IOException) {
                                nirvanaLogger.error(
                                    "exception occurred while patching. message = [${ioException.message}",
                                    ioException
                                )
                                sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                            } catch (e: Throwable) {
                                nirvanaLogger.error(
                                    "exception occurred while patching. message = [${e.message}", e
                                )
                                sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                            }
                        }else{
                            sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                            nirvanaLogger.debug(
                                "copy operation failed to sourceMicroAppDependency = [$microAppSourceDependency]"
                            )
                        }

                    } else {
                        sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                        nirvanaLogger.debug(
                            "unzip operation failed for microAppDependency = [$targetMicroAppDependency] " +
                                    "and bundle Uri = [$unzipUri] "
                        )
                    }
                } else {
                    sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, true)
                    nirvanaLogger.debug(
                        "unzip operation failed for microAppDependency = [$targetMicroAppDependency] " +
                                "and bundle Uri = [$unzipUri] "
                    )
                }

                // Reached after the catches and after every branch that does not return, including
                // success, so on those paths the staging directory and the downloaded pack are
                // removed before the method ends.
                deleteDownloadedAndUnzippedFile.run()
            }

        }
    }

    /**
     * Full install of an RN or SCRIPT dependency. The pack is unzipped straight into its bundle
     * directory, and files under the patch-assets folder are moved up into that directory. The
     * checksum row is written from the server FileInfo for the expected file name before the
     * dependency row. The downloaded pack is deleted on every branch past the FileInfo check, but
     * files already unzipped into the bundle directory stay on a failure.
     */
    private fun unzipAndCopyReactNativeResource(
        appVersionDependency: AppVersionDependency,
        file: File,
        microAppSourceDependency: MicroAppDependency?
    ) {
        nirvanaLogger.debug("unzipAndCopyReactNativeResource() function triggered")
        if (appVersionDependency.dependencyType != DependencyType.RN.name &&
            appVersionDependency.dependencyType != DependencyType.SCRIPT.name
            ) {
            nirvanaLogger.error("can not unzip a resource which is not of type ${DependencyType.RN.name} or ${DependencyType.SCRIPT.name}")
            sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, false)
        } else {
            // SCRIPT packs are checked against the script file name and RN packs against the
            // bundle file name. The same name goes to the checksum step, so the row describes the
            // file that was looked up.
            val remoteBundleFileName = if (appVersionDependency.dependencyType == DependencyType.SCRIPT.name) {
                config.scriptFileName
            } else {
                config.bundleFileName
            }
            val fileInfo = appVersionDependency.dependencyFiles?.find { it.path == remoteBundleFileName }
            if (fileInfo == null) {
                nirvanaLogger.error("fileInfo for dependency not found in Samsara response for path = ${config.bundleFileName} returning error")
                sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, false)
            } else {
                val microAppDependency = nirvanaObjectFactory.getMicroAppDependency(appVersionDependency)
                nirvanaLogger.debug("microAppDependency = [$microAppDependency] created from appVersionDependency = [$appVersionDependency].")

                val bundleUri = fileUtils.addFilePath(config.filesBundlesDirectoryAbsolutePath, microAppDependency.resourceDir)
                nirvanaLogger.debug("bundleUri = [$bundleUri] for microAppDependency = [$microAppDependency], preparing to unzip the dependency..")

                val unzipAssetFolderPath = fileUtils.addFilePath(
                    bundleUri,
                    config.updatePatchAssetsRelativePath
                )

                nirvanaLogger.debug("unzip Asset Path = [$unzipAssetFolderPath]")
                val isUnzipSuccessful = fileUtils.unZip(file, bundleUri)
                if (isUnzipSuccessful) {
                    val isCopyAssetsSuccessful =
                        fileUtils.copyDirectoryRecursively(unzipAssetFolderPath, bundleUri)
                    // && short-circuits: the checksum row is written only when the asset copy
                    // succeeded, and the asset folder is removed only when both succeeded.
                    if (isCopyAssetsSuccessful && updateReactNativeBundleChecksum(microAppDependency, fileInfo, remoteBundleFileName)) {
                        fileUtils.deleteFileRecursively(File(unzipAssetFolderPath))
                        nirvanaLogger.debug("unzip operation successfully completed for microAppDependency = [$microAppDependency], preparing to delete file = [${file.path}]")
                        nirvanaDatabase.microAppDependencyDao().addMicroAppDependency(microAppDependency)
                        val microAppDependencyFromDatabase =
                            nirvanaDatabase.microAppDependencyDao().getMicroAppReactNativeDependency(
                                resourceId = microAppDependency.resourceId,
                                resourceVersion = microAppDependency.resourceVersion
                            )
                        nirvanaLogger.debug("microAppDependency = [$microAppDependencyFromDatabase]  got added in database status :[${microAppDependencyFromDatabase != null}] returning ")
                        sendBundleUpdateSuccessAnalyticsEvent(appVersionDependency, microAppSourceDependency, false)
                        appVersionDependency.microAppDependency = microAppDependencyFromDatabase
                    } else {
                        sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, false)
                        nirvanaLogger.debug("unzip operation failed for microAppDependency = [$microAppDependency]")
                    }
                } else {
                    sendBundleUpdateFailedAnalyticsEvent(appVersionDependency, microAppSourceDependency, false)
                    nirvanaLogger.debug("unzip operation failed for microAppDependency = [$microAppDependency]")
                }

                val deleteStatus = file.delete()
                nirvanaLogger.debug("file = [${file.path}] deletion status = [$deleteStatus].")
            }
        }
    }


    /**
     * Turns a downloaded app pack into an installed micro app. It builds the MicroApp from both
     * response levels, unzips it into the app directory, records the manifest checksum from the
     * server's dependencyFile, writes the metadata, then inserts and reads back the row. microApp
     * on the response is set only when every step succeeded; the pack file is deleted either way.
     */
    private fun unzipAndCopyMicroAppResource(appUpdateClientResponse: AppUpdateClientResponse, file: File) {
        nirvanaLogger.debug("triggered unzipAndCopyMicroAppResource()")
        val dependencyFile = appUpdateClientResponse.appVersionSpecificUpdateResponse.dependencyFile
        // Holds appVersionSpecificUpdateResponse; appVersion, track and the result field all come
        // from this version-level object.
        val appSpecificUpdateResponse = appUpdateClientResponse.appVersionSpecificUpdateResponse
        val appUniqueId = appUpdateClientResponse.appSpecificUpdateResponse.appUniqueId
        val appVersion = appSpecificUpdateResponse.appVersion
        val track = appSpecificUpdateResponse.track
        val microApp = nirvanaObjectFactory.getMicroApp(
            appUniqueId = appUniqueId,
            appVersion = appVersion,
            track = track,
            dependencies = appUpdateClientResponse.appVersionSpecificUpdateResponse.appVersionDependencies?.map {
                // Each DependencyInfo is built with the version first and the id second.
                DependencyInfo(it.version, it.id)
            }?.toMutableList(),
            merchantId = appUpdateClientResponse.appSpecificUpdateResponse.merchantId,
            subMerchantId = appUpdateClientResponse.appSpecificUpdateResponse.subMerchantId,
            category = appUpdateClientResponse.appSpecificUpdateResponse.category
        )

        val appUri = fileUtils.addFilePath(
            config.filesAppsDirectoryAbsolutePath,
            microApp.appDir
        )

        nirvanaLogger.debug("microApp = [$microApp]. preparing to unzip to appUri = [$appUri]")
        // The checksum is recorded only after a successful unzip. ChecksumType.valueOf throws
        // IllegalArgumentException if dependencyFile.checksumType names no enum constant.
        if (fileUtils.unZip(file, appUri) && updateMicroAppChecksum(microApp, dependencyFile)) {
            nirvanaLogger.debug("unzip and checksum updating completed successfully for microApp = [$microApp]")
            updateAppMeta(microApp, appUpdateClientResponse.appSpecificUpdateResponse.appMetadata)
            nirvanaDatabase.microAppDao().addMicroApp(microApp)
            val copiedMicroApp =
                nirvanaDatabase.microAppDao().getMicroApp(appUniqueId, appVersion, track)
            nirvanaLogger.debug("microApp = [$microApp]  got added in database status :[${copiedMicroApp != null}] returning ")
            appSpecificUpdateResponse.microApp = copiedMicroApp
        } else {
            nirvanaLogger.debug("error occurred while unzipping or updating checksum for microApp = [$microApp]")
        }

        //deleting downloaded file
        val deleteStatus = file.delete()
        nirvanaLogger.debug("file = [${file.path}] deletion status = [$deleteStatus].")
    }

    /**
     * Download-path checksum step: the row takes its checksum and type from the server FileInfo
     * rather than hashing the file here. The path is the bundles directory, then resourceDir, then
     * fileName, which defaults to the bundle file name and is the script file name for SCRIPT
     * packs. ChecksumType.valueOf throws on an unknown type string.
     */
    private fun updateReactNativeBundleChecksum(
        microAppDependency: MicroAppDependency,
        fileInfo: FileInfo,
        fileName:String = config.bundleFileName
    ): Boolean {
        nirvanaLogger.debug("updateReactNativeBundleChecksum started")
        val path = fileUtils.addFilePath(
            fileUtils.addFilePath(config.filesBundlesDirectoryAbsolutePath, microAppDependency.resourceDir),
            fileName
        )
        val checksumInfo = nirvanaObjectFactory.getChecksumInfo(
            checksum = fileInfo.checksum,
            file = File(path),
            resourceDir = microAppDependency.resourceDir,
            checksumType = ChecksumType.valueOf(fileInfo.checksumType)
        )
        nirvanaLogger.debug("checksumInfo = [$checksumInfo] needs to be added in table")
        return addChecksumEntryInDatabase(checksumInfo)
    }

    /**
     * Same as the bundle variant, but for the manifest file inside the app directory under the
     * files apps directory.
     */
    private fun updateMicroAppChecksum(microApp: MicroApp, fileInfo: FileInfo): Boolean {
        nirvanaLogger.debug("updateMicroAppChecksum started")
        val path = fileUtils.addFilePath(
            fileUtils.addFilePath(config.filesAppsDirectoryAbsolutePath, microApp.appDir),
            config.manifestFileName
        )
        val checksumInfo = nirvanaObjectFactory.getChecksumInfo(
            checksum = fileInfo.checksum,
            file = File(path),
            resourceDir = microApp.appDir,
            checksumType = ChecksumType.valueOf(fileInfo.checksumType)
        )
        nirvanaLogger.debug("checksumInfo = [$checksumInfo] needs to be added in table")
        return addChecksumEntryInDatabase(checksumInfo)
    }

    /**
     * INAPP_UPDATE event for the whole update: the old version comes from the installed
     * sourceMicroApp and the new version from the response. All app-level events in this class
     * send isDiffContent as the string false.
     */
    private fun sendInAppUpdateSuccessAnalyticsEvent(
        sourceMicroApp: MicroApp,
        appUpdateClientResponse: AppUpdateClientResponse
    ) {
        val event = nirvanaObjectFactory.getAnalyticsEvent("INAPP_UPDATE")
            .addProperties("appUniqueId", sourceMicroApp.appUniqueId)
            .addProperties("status", "SUCCESS")
            .addProperties("oldAppVersionId", "${sourceMicroApp.appVersion}")
            .addProperties("isDiffContent", "false")
            .addProperties("appVersionId","${appUpdateClientResponse.appVersionSpecificUpdateResponse.appVersion}")
        analyticsManager.reportEvent(event)
    }

    /**
     * Failure counterpart of the success event; only the status property differs.
     */
    private fun sendInAppUpdateFailedAnalyticsEvent(
        sourceMicroApp: MicroApp,
        appUpdateClientResponse: AppUpdateClientResponse
    ) {
        val event = nirvanaObjectFactory.getAnalyticsEvent("INAPP_UPDATE")
            .addProperties("appUniqueId", sourceMicroApp.appUniqueId)
            .addProperties("status", "FAILURE")
            .addProperties("oldAppVersionId", "${sourceMicroApp.appVersion}")
            .addProperties("isDiffContent", "false")
            .addProperties("appVersionId","${appUpdateClientResponse.appVersionSpecificUpdateResponse.appVersion}")
        analyticsManager.reportEvent(event)
    }

    /**
     * INAPP_DOWNLOAD events carry no old version. They are sent from the download listener before
     * unzipping, so a success here does not mean the install succeeded.
     */
    private fun sendInAppDownloadSuccessAnalyticsEvent(
        appUpdateClientResponse: AppUpdateClientResponse
    ) {
        val event = nirvanaObjectFactory.getAnalyticsEvent("INAPP_DOWNLOAD")
            .addProperties("appUniqueId", appUpdateClientResponse.appSpecificUpdateResponse.appUniqueId)
            .addProperties("status", "SUCCESS")
            .addProperties("isDiffContent", "false")
            .addProperties("appVersionId","${appUpdateClientResponse.appVersionSpecificUpdateResponse.appVersion}")
        analyticsManager.reportEvent(event)
    }

    private fun sendInAppDownloadFailedAnalyticsEvent(
        appUpdateClientResponse: AppUpdateClientResponse
    ) {
        val event = nirvanaObjectFactory.getAnalyticsEvent("INAPP_DOWNLOAD")
            .addProperties("appUniqueId", appUpdateClientResponse.appSpecificUpdateResponse.appUniqueId)
            .addProperties("status", "FAILURE")
            .addProperties("isDiffContent", "false")
            .addProperties("appVersionId","${appUpdateClientResponse.appVersionSpecificUpdateResponse.appVersion}")
        analyticsManager.reportEvent(event)
    }

    /**
     * BUNDLE_UPDATE events put the dependency id under bundleVersionId and pass isDiff as a
     * Boolean, unlike the string used by app events; fromBundleVersionId is added only when a
     * source version was given.
     */
    private fun sendBundleUpdateSuccessAnalyticsEvent(
        appVersionDependency: AppVersionDependency,
        microAppSourceDependency: MicroAppDependency?,
        isDiff: Boolean
    ) {
        val event = nirvanaObjectFactory.getAnalyticsEvent("BUNDLE_UPDATE")
            .addProperties("bundleVersionId", appVersionDependency.id)
            .addProperties("status", "SUCCESS")
            .addProperties("isDiffContent", isDiff)
        // The return value of addProperties is ignored here, so this property reaches the report
        // only if the call changes event itself.
        if (microAppSourceDependency != null) {
            event.addProperties("fromBundleVersionId", "${microAppSourceDependency.resourceVersion}")
        }
        analyticsManager.reportEvent(event)
    }

    private fun sendBundleUpdateFailedAnalyticsEvent(
        appVersionDependency: AppVersionDependency,
        microAppSourceDependency: MicroAppDependency?,
        isDiff: Boolean
    ) {
        val event = nirvanaObjectFactory.getAnalyticsEvent("BUNDLE_UPDATE")
            .addProperties("bundleVersionId", appVersionDependency.id)
            .addProperties("status", "FAILURE")
            .addProperties("isDiffContent", isDiff)
        if (microAppSourceDependency != null) {
            event.addProperties("fromBundleVersionId", "${microAppSourceDependency.resourceVersion}")
        }
        analyticsManager.reportEvent(event)
    }

    /**
     * BUNDLE_DOWNLOAD events cover the download only; the install outcome is reported separately
     * by the BUNDLE_UPDATE events.
     */
    private fun sendBundleDownloadSuccessAnalyticsEvent(
        appVersionDependency: AppVersionDependency,
        microAppSourceDependency: MicroAppDependency?,
        isDiff: Boolean
    ) {
        val event = nirvanaObjectFactory.getAnalyticsEvent("BUNDLE_DOWNLOAD")
            .addProperties("bundleVersionId", appVersionDependency.id)
            .addProperties("status", "SUCCESS")
            .addProperties("isDiffContent", isDiff)
        if (microAppSourceDependency != null) {
            event.addProperties("fromBundleVersionId", "${microAppSourceDependency.resourceVersion}")
        }
        analyticsManager.reportEvent(event)
    }

    /**
     * Sent from the download error listener; the caller derives isDiff from which pack location
     * was chosen.
     */
    private fun sendBundleDownloadFailedAnalyticsEvent(
        appVersionDependency: AppVersionDependency,
        microAppSourceDependency: MicroAppDependency?,
        isDiff: Boolean
    ) {
        val event = nirvanaObjectFactory.getAnalyticsEvent("BUNDLE_DOWNLOAD")
            .addProperties("bundleVersionId", appVersionDependency.id)
            .addProperties("status", "FAILURE")
            .addProperties("isDiffContent", isDiff)
        if (microAppSourceDependency != null) {
            event.addProperties("fromBundleVersionId", "${microAppSourceDependency.resourceVersion}")
        }
        analyticsManager.reportEvent(event)
    }
}
