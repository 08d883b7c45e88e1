/*
 * Describes one installed micro app bundle on disk: the path of its index bundle file, whether
 * that file's current hash matches the stored one, and the TensorFlow Lite model folders under its
 * resource directory. Every collaborator defaults to the one the object factory supplies, so
 * callers can pass just the factory and the dependency record. Assets are scanned once during
 * construction, while isValid rehashes the file on every read.
 */
package com.valdano.android.nirvana.v2.pm

import com.valdano.android.nirvana.v2.Config
import com.valdano.android.nirvana.v2.FileUtils
import com.valdano.android.nirvana.v2.NirvanaObjectFactory
import com.valdano.android.nirvana.v2.database.NirvanaDatabase
import com.valdano.android.nirvana.v2.database.entities.MicroAppDependency
import com.valdano.android.nirvana.v2.hashes.Murmur3Hash
import com.valdano.android.nirvana.v2.models.Assets
import com.valdano.android.nirvana.v2.models.FileMeta
import com.valdano.android.nirvana.v2.models.TensorFlowLite
import com.valdano.taskmanager.extensions.phonePeStream
import com.valdano.utility.logger.Logger
import java.io.File

class BundlePackageInfo(
    private val nirvanaObjectFactory: NirvanaObjectFactory,
    private val microAppDependency: MicroAppDependency,
    private val murmur3Hash: Murmur3Hash = nirvanaObjectFactory.murmur3Hash,
    private val nirvanaDatabase: NirvanaDatabase = nirvanaObjectFactory.nirvanaDatabase,
    private val logger: Logger = nirvanaObjectFactory.getNirvanaLogger(BundlePackageInfo::class.java),
    private val config: Config = nirvanaObjectFactory.config,
    private val fileUtils: FileUtils = nirvanaObjectFactory.fileUtils
) {
    /**
     * Evaluated once while the object is built; any exception during the scan leaves this null
     * instead of failing construction.
     */
    private val assets: Assets? = loadAssets()
    /**
     * Built as bundles root, then resourceDir, then the bundle file name, and recomputed on each
     * read rather than cached.
     */
    val indexBundlePath: String
        get() = fileUtils.addFilePath(
            config.filesBundlesDirectoryAbsolutePath,
            microAppDependency.resourceDir,
            config.bundleFileName
        )

    val isValid: Boolean
        get() {
            // Read into a local so the same path is used for hashing, the database lookup and the
            // log lines.
            val indexBundlePath = indexBundlePath
            logger.debug("checking validity of bundle. calculating checksum for file path = [$indexBundlePath]")
            val checksumInfo = murmur3Hash.getChecksumInfo(File(indexBundlePath))
            // When no checksum can be computed the bundle is invalid and the database is not
            // queried.
            return if (checksumInfo == null) {
                logger.debug(
                    "actual checksum can not be calculated for file path = [$indexBundlePath]. marking it invalid.."
                )
                false
            } else {

                // The stored row is looked up by absolute path, so it must have been saved under
                // the same absolute form.
                val checksum =
                    nirvanaDatabase.checksumDao().getChecksum(File(indexBundlePath).absolutePath)
                logger.debug(
                    "expectedChecksumInfo for file path = [$indexBundlePath] is checksumInfo = [$checksum]"
                )
                // Type and value must both match; a missing row makes the first comparison false,
                // so the && stops before checksum.checksum is read.
                checksum?.checksumType == checksumInfo.checksumType
                        && checksum.checksum == checksumInfo.checksum//match the calculated hash with the stored one
            }
        }

    private fun loadAssets(): Assets? {
        return try {
            // Each directory under the bundle's TensorFlow Lite folder becomes one model named
            // after that directory, holding a FileMeta for each entry iterateOverDir returns.
            val tensorFlowLite: TensorFlowLite = nirvanaObjectFactory.getTensorFlowLite(
                fileUtils.listDirs(
                    File(
                        File(
                            fileUtils.addFilePath(
                                fileUtils.addFilePath(
                                    config.filesBundlesDirectoryAbsolutePath,
                                    microAppDependency.resourceDir
                                ),
                                config.getTensorFlowLiteDirectoryName()
                            )
                        ).absolutePath
                    )
                ).phonePeStream()
                    .map { file: File ->
                        nirvanaObjectFactory.getTensorFlowLiteModel(
                            fileUtils.iterateOverDir(file).map { child ->
                                FileMeta(
                                    child.name,
                                    child.absolutePath
                                )
                            },
                            file.name,
                            file.absolutePath
                        )
                    }
                    .collectToList()
            )

            nirvanaObjectFactory.getAssets(tensorFlowLite)
        } catch (e: Exception) {
            // Any exception from listing directories or building models ends up here, so callers
            // only see null assets.
            null
        }
    }

}
