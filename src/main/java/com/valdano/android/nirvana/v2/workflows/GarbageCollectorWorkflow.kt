/*
 * Clears files and database records that installed micro apps no longer reference, all in one
 * run() pass. It first deletes download entries older than a configured age. It then deletes
 * directories under the apps and bundles roots whose names no database row holds. Next it keeps
 * only the highest appVersion of each app per track. It then maps each dependency bundleId to the
 * versions react micro apps use, and uninstalls, through the package manager, dependency rows
 * whose id or version is missing from that map. Finally it deletes checksum rows whose directory
 * no app or dependency row names.
 */
package com.valdano.android.nirvana.v2.workflows

import com.valdano.android.nirvana.v2.Config
import com.valdano.android.nirvana.v2.FileUtils
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.database.NirvanaDatabase
import com.valdano.android.nirvana.v2.database.entities.MicroApp
import com.valdano.android.nirvana.v2.pm.PackageManager
import com.valdano.cache.ISingletonObject
import com.valdano.utility.logger.Logger
import java.io.File

class GarbageCollectorWorkflow(
    private val nirvanaObjectFactory: NirvanaObjectFactory,
    private val database: NirvanaDatabase = nirvanaObjectFactory.nirvanaDatabase,
    private val fileUtils: FileUtils = nirvanaObjectFactory.fileUtils,
    private val config: Config = nirvanaObjectFactory.config,
    private val logger: Logger = nirvanaObjectFactory.getNirvanaLogger(GarbageCollectorWorkflow::class.java),
    private val packageManager: PackageManager = nirvanaObjectFactory.packageManager
) : Runnable, ISingletonObject {

    override fun run() {

        logger.debug("cleaning downloads sub-repository for older nirvana sessions..")
        // File cleanup comes before any version removal or uninstall here, so directories are
        // compared against the rows as they stand when run() starts.
        deleteOlderFiles()
        cleanUnusedFiles()

        logger.debug("started GarbageCollectorWorkflow ...")

        /**
         *  remove older versions of apps based on track
         */
        val apps = database.microAppDao().getDistinctAppUniqueIds()

        logger.debug("distinct apps installed at this snapshot = [$apps]")

        // A null result from getDistinctAppUniqueIds skips the whole per-app version cleanup.
        apps?.forEach { appUniqueId ->
            logger.debug("querying for app versions for appUniqueId = [$appUniqueId]")

            val versions =
                database.microAppDao().getMicroAppVersions(appUniqueId)

            logger.debug("versions =[$versions] found for appUniqueId = [$appUniqueId]")

            // Zero or one stored version leaves nothing older to drop; with two or more, removal
            // still happens only within tracks that hold more than one version.
            if (versions.isNullOrEmpty() || versions.size == 1) {
                logger.debug("only one version of app is available, no need to garbage collect for appUniqueId = [$appUniqueId].")
            } else {
                removeOlderMicroAppVersions(
                    versions,
                    appUniqueId
                )
            }
        }

        logger.debug("creating map for apps and their active dependencies ...")

        // The map is built after the version removal loop, from a fresh read of the react micro
        // apps.
        val filePathMap = getDependencies()

        logger.debug("apps and their active dependencies = [$filePathMap]")

        /**
         * uninstall dependencies that no react micro app depends on
         */
        val resourceIds =
            database.microAppDependencyDao().getDistinctResourceIds()

        // These are ids stored in the dependency table that no react micro app uses at any
        // version, so every stored row for each of them is uninstalled below.
        val dependenciesInDb = resourceIds?.filterNot { resourceId ->
            filePathMap.containsKey(resourceId)
        }?.toList()

        logger.debug("dependencies to be uninstalled ... $dependenciesInDb")

        dependenciesInDb?.forEach { resourceId ->
            val dependencies =
                database.microAppDependencyDao().getMicroAppReactNativeDependency(resourceId)

            dependencies.forEach {
                packageManager.unInstallMicroAppDependency(it.resourceId, it.resourceVersion)
            }
        }

        /**
         * delete dependencies whose version is not used by any react micro app
         */
        val dependencies =
            database.microAppDependencyDao().getAllMicroAppReactNativeDependency()

        // Selects each row whose exact version is not in the map; e.g. map {a: {2}} with rows a@1
        // and a@2 selects only a@1, and rows whose id is absent from the map are selected too.
        val dependenciesAll = dependencies.filterNot {
            filePathMap.containsKey(it.resourceId) && filePathMap[it.resourceId]?.any { resourceVersion ->
                resourceVersion == it.resourceVersion
            } ?: true
        }.toList()

        logger.debug("dependencies to be uninstalled ... $dependenciesAll")

        dependenciesAll.forEach {
            packageManager.unInstallMicroAppDependency(it.resourceId, it.resourceVersion)
        }

        val appDirs = database.microAppDao().getDistinctAppDirs()
        val bundleDirs = database.microAppDependencyDao().getDistinctResourceDirs()
        val checksumDirs = database.checksumDao().getDistinctResourceDirs()

        // A checksum directory is kept if the app table or the dependency table still names it; a
        // null list counts as not naming it.
        checksumDirs?.forEach { checksumDir ->
            if (appDirs?.contains(checksumDir) != true && bundleDirs?.contains(checksumDir) != true) {
                database.checksumDao().deleteAll(checksumDir)
            }
        }

    }

    /**
     * maps each dependency bundleId to the versions used by react micro apps
     */

    private fun getDependencies(): HashMap<String, MutableSet<Long>> {
        // A set per bundleId means a version shared by several apps is stored once; e.g. apps
        // using x@3 and x@3, x@4 give {x: {3, 4}}.
        val filePathMap: HashMap<String, MutableSet<Long>> = hashMapOf()

        // A null app list or null dependency list simply contributes no entries.
        database.microAppDao().getAllReactMicroApps()?.forEach { reactMicroApp ->
            reactMicroApp.dependencies?.forEach {

                if (filePathMap.containsKey(it.bundleId)) {
                    filePathMap[it.bundleId]?.add(it.version)
                } else {
                    val set = mutableSetOf<Long>()
                    set.add(it.version)
                    filePathMap[it.bundleId] = set
                }
            }
        }

        return filePathMap
    }

    /**
     * remove files which are no more in use by apps or dependencies
     */
    private fun cleanUnusedFiles() {

        // Entries returned for the apps root are matched by file name against the appDir values,
        // and every entry whose name no row holds is deleted recursively.
        val appDirs = database.microAppDao().getAllMicroApps().map {
            it.appDir
        }.toList()

        val appFiles =
            fileUtils.iterateOverDir(File(config.filesAppsDirectoryAbsolutePath), maxDepth = 1)

        val deleteAppsFiles = appFiles.filterNot {
            appDirs.contains(it.name)
        }.toList()

        logger.debug("NirvanaApps dirs going to be deleted in 3.2.1... $deleteAppsFiles")

        deleteAppsFiles.forEach {
            fileUtils.deleteFileRecursively(it)
        }

        // The same name match is done for the bundles root, this time against the resourceDir of
        // each dependency row.
        val bundleDirs =
            database.microAppDependencyDao().getAllMicroAppReactNativeDependency().map {
                it.resourceDir
            }.toList()

        val bundleFiles =
            fileUtils.iterateOverDir(File(config.filesBundlesDirectoryAbsolutePath), maxDepth = 1)

        val deleteBundleFiles = bundleFiles.filterNot {
            bundleDirs.contains(it.name)
        }.toList()

        logger.debug("NirvanaBundles dirs going to be deleted in 3.2.1... $deleteBundleFiles")

        deleteBundleFiles.forEach {
            fileUtils.deleteFileRecursively(it)
        }

    }

    /**
     * Deletes each entry getSiblings returns for the download path whose age, now minus
     * lastModified in milliseconds, exceeds unusedBundleThreshold; e.g. a threshold of 86400000
     * removes entries untouched for over a day.
     */
    private fun deleteOlderFiles() {
        val files = fileUtils.getSiblings(config.filesDownloadDirectoryAbsolutePath)
        files.forEach { file ->
            if (System.currentTimeMillis() - file.lastModified() > config.unusedBundleThreshold) {
                logger.debug("deleting file {${file.absolutePath}}")
                fileUtils.deleteFileRecursively(file)
            }
        }
    }

    /**
     * for each track, keeps only the micro-app version with the highest appVersion
     * and removes the older ones.
     */
    private fun removeOlderMicroAppVersions(versions: List<MicroApp>, appUniqueId: String) {

        // A LinkedHashMap keeps tracks in first-seen order, and a null track forms its own group
        // like any other key.
        val trackWiseVersions: HashMap<Any?, MutableList<MicroApp>> = LinkedHashMap()

        versions.apply {
            forEach { microApp: MicroApp ->
                if (trackWiseVersions[microApp.track] != null) {
                    trackWiseVersions[microApp.track]?.add(microApp)
                } else {
                    trackWiseVersions[microApp.track] = mutableListOf(microApp)
                }
            }
        }

        val versionsToBeRemoved = arrayListOf<MicroApp>()

        trackWiseVersions.entries.forEach {
            if (it.value.size > 1) {

                // Sorting is ascending by appVersion, so subList(0, size - 1) takes all but the
                // last, highest one; e.g. versions 3, 1, 2 sort to 1, 2, 3, and 1 and 2 are
                // removed.
                val sortedList = it.value.sortedWith(compareBy { microApp ->
                    microApp.appVersion
                })

                versionsToBeRemoved.addAll(sortedList.subList(0, it.value.size - 1))
            }
        }

        logger.debug("versionsToBeRemoved = [$versionsToBeRemoved] for appUniqueId = [$appUniqueId].")

        // This is reached even when no track had more than one version, in which case an empty
        // list is passed.
        packageManager.removeMicroAppVersions(versionsToBeRemoved)

    }


}
