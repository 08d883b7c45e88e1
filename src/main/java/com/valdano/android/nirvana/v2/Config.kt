package com.valdano.android.nirvana.v2

import com.valdano.cache.ISingletonObject
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Where nirvana keeps micro-apps and their bundles and what their files are called: assets ship
 * them under bundles/ and apps/, installed copies live under the same names in the app's files
 * directory, downloads land in files/downloads until they are unpacked.
 */
class Config(private val nirvanaObjectFactory: NirvanaObjectFactory, val sessionId: String) : ISingletonObject {

    val appsFolderRelativePath: String = "apps"
    val bundlesFolderRelativePath: String = "bundles"
    private val downloadsFolderRelativePath: String = "downloads"

    private val filesDirectory: File get() = nirvanaObjectFactory.applicationContext.filesDir

    val filesAppsDirectoryAbsolutePath: String get() = File(filesDirectory, appsFolderRelativePath).absolutePath
    val filesBundlesDirectoryAbsolutePath: String get() = File(filesDirectory, bundlesFolderRelativePath).absolutePath
    val filesDownloadDirectoryAbsolutePath: String get() = File(filesDirectory, downloadsFolderRelativePath).absolutePath

    val bundleFileName: String = "index.bundle"
    val scriptFileName: String = "index.js"
    val manifestFileName: String = "manifest.json"
    val configFileName: String = "config.json"
    /** The folder of a downloaded zip whose files are copied over the unpacked bundle. */
    val updatePatchAssetsRelativePath: String = "assets"
    val nirvanaBundlesJsonFileName: String = "nirvana_bundles.json"
    val nirvanaAppsJsonFileName: String = "nirvana_apps.json"

    /** The entry of a micro-app's meta data that holds its in-app configuration. */
    val inAppMetaTypeKey: String = "type"
    val inAppMetaType: String = "IN_APP"
    val inAppMetaKey: String = "data"

    /** Downloads older than this are removed by the garbage collector. */
    val unusedBundleThreshold: Long = TimeUnit.DAYS.toMillis(7)

    /** The install server's path under the app's API host. */
    val smasaraAppInstallApi: String = "apis/samsara/v1/app/install"

    val defaultTrack: Long = 0L

    fun getTensorFlowLiteDirectoryName(): String = "tflite"
}
