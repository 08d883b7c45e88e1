/*
 * Loads a micro-app's manifest and config from its install directory once, at construction, and
 * later checks on request that the manifest and the bundles it depends on still match checksums
 * stored in the database. The constructor reads both JSON files through FileUtils and parses them
 * with Gson; when parsing throws, it reports an analytics event and keeps null. isValid needs both
 * parsed values and checks the manifest before the bundles. If either check fails, it removes
 * every installed version of the app through PackageManager. If both pass, it caches the text of
 * each script dependency whose SHA-256 checksum matches. Short codes appended to the caller's
 * StringBuilder record which step decided the result.
 */
package com.valdano.android.nirvana.v2.pm

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valdano.android.nirvana.v2.Config
import com.valdano.android.nirvana.v2.FileUtils
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.database.NirvanaDatabase
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.android.nirvana.v2.hashes.Murmur3Hash
import com.valdano.android.nirvana.v2.hashes.Sha256Hash
import com.valdano.android.nirvana.v2.models.AppConfig
import com.valdano.android.nirvana.v2.models.AppManifest
import com.valdano.android.nirvana.v2.models.ScriptDependency
import com.valdano.utility.logger.Logger
import java.io.File

/**
 * Package info for a micro-app.
 * This class abstracts the passed micro-apps information
 */
class ApplicationPackageInfo(
    private val nirvanaObjectFactory: NirvanaObjectFactory,
    val microApp: MicroApp,
    private val fileUtils: FileUtils = nirvanaObjectFactory.fileUtils,
    private val logger: Logger = nirvanaObjectFactory.getNirvanaLogger(ApplicationPackageInfo::class.java),
    private val murmur3Hash: Murmur3Hash = nirvanaObjectFactory.murmur3Hash,
    private val sha256Hash: Sha256Hash = nirvanaObjectFactory.sha256Hash,
    private val nirvanaDatabase: NirvanaDatabase = nirvanaObjectFactory.nirvanaDatabase,
    private val config: Config = nirvanaObjectFactory.config,
    private val appsInstallationDirAbsolutePath: String = nirvanaObjectFactory.config.filesAppsDirectoryAbsolutePath,
    private val appManifestFileName: String = nirvanaObjectFactory.config.manifestFileName,
    private val appConfigFileName: String = nirvanaObjectFactory.config.configFileName,
    private val packageManager: PackageManager = nirvanaObjectFactory.packageManager,
    private val gson: Gson = nirvanaObjectFactory.gson
) {

    /**
     * Holds script content, as value, associated with each dependency
     */
    private val scripts = mutableMapOf<ScriptDependency, String?>()

    /**
     * AppManifest for this micro-app
     */
    /**
     * The installed rows of the bundles this app's manifest names; a bundle with no row is left
     * out, and there is no list without a manifest.
     */
    val sourceMicroAppDependencies: List<MicroAppDependency>?
        get() = appManifest?.dependencies?.mapNotNull {
            // The getter runs again on every read, so each access makes one DAO query per manifest
            // dependency, keyed by bundleId and version like areDependenciesValid.
            nirvanaDatabase.microAppDependencyDao().getMicroAppReactNativeDependency(it.bundleId, it.version)
        }

    /**
     * Assigned once in init; it is null when the manifest content is null or Gson throws, and
     * isValid then fails with code 1.
     */
    val appManifest: AppManifest?

    /**
     * AppConfig for this micro-app
     */
    val appConfig: AppConfig?

    init {

        val appManifestInfo =
            fileUtils.fileContent(fileUtils.addFilePath(
                appsInstallationDirAbsolutePath,
                microApp.appDir,
                appManifestFileName
            ))
        // The let only runs for non-null content; a parse failure sends the raw file text and the
        // appUniqueId in an EVENT_NIRVANA_APP_ERROR event before falling back to null.
        appManifest = appManifestInfo?.let {
            try {
                gson.fromJson(appManifestInfo, AppManifest::class.java)
            } catch (ex: Exception) {
                nirvanaObjectFactory.analyticsManager
                val analyticsEvent = nirvanaObjectFactory.getAnalyticsEvent(
                    "EVENT_NIRVANA_APP_ERROR",
                    "phonepe"
                )
                    .addProperties("DATA", appManifestInfo)
                    .addProperties("appUniqueId", microApp.appUniqueId)
                nirvanaObjectFactory.analyticsManager.reportEvent(analyticsEvent)
                null
            }
        }

        // The TypeToken keeps the generic element type, so Gson builds JsonObject elements rather
        // than a raw list.
        val configType = object : TypeToken<List<JsonObject>>() {}.type
        val appConfigInfo =
            fileUtils.fileContent(
                fileUtils.addFilePath(
                    appsInstallationDirAbsolutePath, microApp.appDir,
                    appConfigFileName
                )
            )

        appConfig = appConfigInfo?.let {
            try {
                // Picks the first array entry whose type field equals config.inAppMetaType; an
                // entry lacking that field makes it[...] null, so asString throws and the catch
                // below reports the file.
                val list = gson.fromJson<List<JsonObject>?>(appConfigInfo, configType)
                    ?.firstOrNull { it[config.inAppMetaTypeKey].asString == config.inAppMetaType }

                // The chosen entry's inAppMetaKey object is turned back into text and parsed as
                // AppConfig; when no entry matched, the template yields the text null, which Gson
                // turns into a null AppConfig without reaching the catch.
                gson.fromJson("${list?.getAsJsonObject(config.inAppMetaKey)}", AppConfig::class.java)
            } catch (ex: Exception) {
                nirvanaObjectFactory.analyticsManager
                val analyticsEvent = nirvanaObjectFactory.getAnalyticsEvent(
                    "EVENT_NIRVANA_APP_ERROR",
                    "phonepe"
                )
                    .addProperties("DATA", appConfigInfo)
                    .addProperties("appUniqueId", microApp.appUniqueId)
                // Same reporting as the manifest path, but carrying the config file text.
                nirvanaObjectFactory.analyticsManager.reportEvent(analyticsEvent)
                null
            }
        }
    }

    /**
     * Checks whether this micro-app is valid or not. Validation is performed based on below points
     *   1. check if config is null, return false
     *   2. check if manifest is null, return false
     *   3. check if appManifest's checksum is valid
     *   4. check if appManifest's dependency checksum is valid
     *   5. if all conditions above are satisfied, return true
     *   6. else
     *     a. remove all versions of this micro-app, since this app may be corrupted
     *     b. return false
     */
    fun isValid(track: Long, reason: StringBuilder): Boolean {
        // A missing config or manifest fails with code 1 and, unlike the checksum checks, leaves
        // installed versions in place.
        if (appConfig == null || appManifest == null) {
            reason.append("1 ")
            return false
        }

        // The && short-circuits, so bundle checksums are computed only when the manifest passes,
        // and reason then holds only the manifest's code.
        val isValid = isAppManifestValid(track, reason) && areDependenciesValid(reason)
        if (!isValid) {
            // Any checksum or track mismatch counts as a damaged install, and all versions of this
            // micro-app are removed.
            packageManager.removeMicroAppVersions(listOf(microApp))
        } else {
            // This runs only on success; it fills scripts and has no effect on the returned value.
            areScriptDependencyValid()
        }

        return isValid
    }

    /**
     * Recomputes the manifest's Murmur3 checksum and compares it, its type and the caller's track
     * with the row stored under the file's absolute path. Example: equal checksums and types, with
     * track 3 and manifest track 3, append "3 true " and return true; track 4 instead gives "3
     * false " and false.
     */
    private fun isAppManifestValid(track: Long, reason: StringBuilder): Boolean {
        //1. check for app manifest checksum
        logger.debug("starting appManifest validity. calculating checksum for appManifest ...")
        // The absolute path string is also the lookup key for the stored checksum below.
        val manifestAbsolutePath = File(
            fileUtils.addFilePath(
                fileUtils.addFilePath(config.filesAppsDirectoryAbsolutePath, microApp.appDir),
                config.manifestFileName
            )
        ).absolutePath

        logger.debug("calculating checksum for file : [$manifestAbsolutePath]")
        val murmurHashInfo = murmur3Hash.getChecksumInfo(File(manifestAbsolutePath))
        // A missing or empty hash fails with code 2 before the database is read.
        if (murmurHashInfo == null || murmurHashInfo.checksum.isNullOrEmpty()) {
            reason.append("2 ")
            logger.debug("checksumInfo for appManifest found null or empty.")
            return false
        }

        logger.debug("fetching checksum for file : [$manifestAbsolutePath]")
        // A missing row gives null, so the checksum comparison fails and short-circuiting keeps
        // actualChecksum.checksumType from being read on null.
        val actualChecksum =
            nirvanaDatabase.checksumDao().getChecksum(manifestAbsolutePath)
        logger.debug("actualChecksum for appManifest [$actualChecksum], calculated checksum = [${murmurHashInfo.checksum}]")

        // This is the same condition as the return below, evaluated first only to append its
        // outcome as code 3.
        val murmurhchk = (murmurHashInfo.checksum == actualChecksum?.checksum &&
                murmurHashInfo.checksumType == actualChecksum.checksumType &&
                appManifest?.let {
                    track == appManifest.track
                } ?: false)

        reason.append("3 $murmurhchk ")

        return murmurHashInfo.checksum == actualChecksum?.checksum
                && murmurHashInfo.checksumType == actualChecksum.checksumType
                && appManifest?.let {
            track == appManifest.track
        } ?: false
    }

    /**
     * Returns nothing. For each script dependency with a stored row, it hashes the row's script
     * file with SHA-256. On a match with the stored checksum and type, it caches the file text in
     * scripts under that dependency. A dependency with no row or a mismatch is skipped and affects
     * nothing else.
     */
    private fun areScriptDependencyValid() {
        if (appManifest == null)
            return

        logger.debug("starting dependency validity check...")
        appManifest.scriptDependencies?.let {
            if (it.isEmpty()) {
                logger.debug("no dependency mentioned in appManifest, returning true")
                return
            }

            //loop through each dependency, verify its checksum.
            for (dependency in it) {
                // A dependency with no database row is skipped by the continue below, whereas
                // areDependenciesValid fails on one.
                logger.debug("calculating checksum for dependency = $dependency")
                //fetch dependency
                val reactNativeDependency =
                    nirvanaDatabase.microAppDependencyDao()
                        .getMicroAppReactNativeDependency(dependency.id, dependency.version)
                        ?: continue

                //fetch dependency absolute path and checksum and compare
                val path = File(
                    fileUtils.addFilePath(
                        fileUtils.addFilePath(
                            config.filesBundlesDirectoryAbsolutePath,
                            reactNativeDependency.resourceDir
                        ),
                        config.scriptFileName
                    )
                ).absolutePath

                // Scripts use SHA-256 here, while bundles and the manifest use Murmur3.
                val checksumInfo = sha256Hash.getChecksumInfo(File(path))

                logger.debug("checksum = [${checksumInfo?.checksum}], for dependency = [$dependency]")

                val isActualChecksumForDependencyMatched = if (checksumInfo != null && !checksumInfo.checksum.isNullOrEmpty()) {
                    val actualChecksum = nirvanaDatabase.checksumDao()
                        .getChecksum(path)

                    (checksumInfo.checksum == actualChecksum?.checksum)
                            && (checksumInfo.checksumType == actualChecksum.checksumType)
                } else {
                    false
                }

                logger.debug("checksum validation result = [$isActualChecksumForDependencyMatched]")
                if (isActualChecksumForDependencyMatched) {
                    scripts[dependency] = fileUtils.fileContent(path)
                }
            }

        } ?: run {
            // Null scriptDependencies are handled the same way as an empty list.
            logger.debug("no dependency mentioned in appManifest, returning true")
        }
    }

    /**
     * Requires every manifest dependency to have a database row and a bundle file whose Murmur3
     * checksum and type match the stored ones, and stops at the first failure. Codes: 4 no
     * manifest, 5 no dependencies, 6 plus the bundleId on mismatch, 7 all matched. A missing row
     * returns false without appending any code.
     */
    private fun areDependenciesValid(reason: StringBuilder): Boolean {
        if (appManifest == null) {
            reason.append("4 ")
            return false
        }

        logger.debug("starting dependency validity check...")
        appManifest.dependencies?.let {
            if (it.isEmpty()) {
                // Empty and null lists both pass with code 5, so a manifest that names no bundles
                // is valid.
                reason.append("5")
                logger.debug("no dependency mentioned in appManifest, returning true")
                return true
            }

            //loop through each dependency, verify its checksum.
            for (dependency in it) {
                logger.debug("calculating checksum for dependency = $dependency")
                //fetch dependency
                val reactNativeDependency =
                    nirvanaDatabase.microAppDependencyDao()
                        .getMicroAppReactNativeDependency(dependency.bundleId, dependency.version)
                        ?: return false

                //fetch dependency absolute path and checksum and compare
                val path = File(
                    fileUtils.addFilePath(
                        fileUtils.addFilePath(
                            config.filesBundlesDirectoryAbsolutePath,
                            reactNativeDependency.resourceDir
                        ),
                        config.bundleFileName
                    )
                ).absolutePath

                val checksumInfo = murmur3Hash.getChecksumInfo(File(path))

                logger.debug("checksum = [${checksumInfo?.checksum}], for dependency = [$dependency]")

                val isActualChecksumForDependencyMatched = if (checksumInfo != null && !checksumInfo.checksum.isNullOrEmpty()) {
                    val actualChecksum = nirvanaDatabase.checksumDao()
                        .getChecksum(path)

                    (checksumInfo.checksum == actualChecksum?.checksum)
                            && (checksumInfo.checksumType == actualChecksum.checksumType)
                } else {
                    false
                }

                logger.debug("checksum validation result = [$isActualChecksumForDependencyMatched]")
                if (!isActualChecksumForDependencyMatched) {
                    reason.append("6 ${dependency.bundleId} ")
                    return false
                }
            }
            // Code 7 is appended only after every listed dependency has matched.
            reason.append("7")
            return true

        } ?: run {
            reason.append("5")
            logger.debug("no dependency mentioned in appManifest, returning true")
            return true
        }
    }

}
