/*
 * Downloads a file to a local path, extracts zip archives, and offers helpers to copy, delete,
 * read, write and list files. downloadFileSync checks the names, joins them with addFilePath,
 * sends a GET request built with that path, and then reports to the listener based on whether a
 * file exists there. unZip reads each entry into the target directory, joining entry names with
 * the same path helper and rejecting any entry that resolves outside that directory. The listing
 * methods build on Kotlin's File.walk and leave the starting file out of the result. The class
 * holds only the injected factory and its logger, with no mutable state.
 */
package com.valdano.android.nirvana.v2

import android.webkit.URLUtil
import com.valdano.cache.ISingletonObject
import com.valdano.cache.org.discovery.Org
import com.valdano.network.base.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.utility.logger.Logger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.nio.charset.Charset
import java.util.zip.ZipInputStream
import kotlin.io.OnErrorAction

/**
 * The logger defaults to one obtained from the factory for this class, so callers normally pass
 * only the factory.
 */
class FileUtils(
    private val nirvanaObjectFactory: NirvanaObjectFactory,
    private val nirvanaLogger: Logger = nirvanaObjectFactory.getNirvanaLogger(FileUtils::class.java)
) : ISingletonObject {

    /**
     * Listener callbacks are called directly on the caller's thread. onError fires for an empty
     * name or path and for every failed download. onDownloadStarted fires before the request, and
     * onDownloadCompleted fires only when the response succeeded and the file exists at the joined
     * path.
     */
    fun downloadFileSync(
        downloadUrl: URL,
        filePath: String,
        fileName: String,
        fileDownloaderListener: FileDownloaderListener,
        isTokenRequired: Boolean = true
    ) {
        // Only the empty string is rejected here, so a name made of spaces gets through.
        if (fileName.isEmpty()) {
            nirvanaLogger.debug("fileName is either null or empty..")
            fileDownloaderListener.onError("fileName is either null or empty..")
            return
        }

        if (filePath.isEmpty()) {
            nirvanaLogger.debug("filePath is either null or empty.")
            fileDownloaderListener.onError("filePath is either null or empty.")
            return
        }

        nirvanaLogger.debug("prepare to trigger onDownloadStarted() for downloadUrl = [$downloadUrl]")
        fileDownloaderListener.onDownloadStarted(downloadUrl)

        // Inside this class, two String arguments resolve to the private two-argument overload, so
        // no leading separator is stripped. For example, "/data/app/" and "/x.zip" give
        // "/data/app/x.zip".
        val filePathWithName = addFilePath(filePath, fileName)

        // The request is handed the joined path, and the success branch below looks for the
        // downloaded file at exactly that path.
        val response = NetworkRequestBuilder(nirvanaObjectFactory.applicationContext)
            .baseUrl(downloadUrl.toString())
            .orgId(Org.valueOf(nirvanaObjectFactory.org))
            .tokenRequired(isTokenRequired)
            .httpMethod(HttpRequestType.GET)
            .shouldDisableChecksum(true)
            .filePath(filePathWithName)
            .isMultipart(true)
            .build()
            .processSyncForJava()

        // A null response is treated the same as an unsuccessful one.
        if (response != null && response.isSuccess) {
            val file = File(filePathWithName)
            if (file.exists()) {
                nirvanaLogger.debug("prepare to trigger onDownloadCompleted() for downloadUrl = [$downloadUrl]")
                fileDownloaderListener.onDownloadCompleted(file)
            } else {
                val message =
                    String.format("File download successful but file does not exist = [%s]", downloadUrl)
                fileDownloaderListener.onError(message)
            }
        } else {
            // The error body is parsed as GenericErrorResponse. When it is absent, the message
            // falls back to naming only the URL.
            val errorResponse = response?.getErrorResponse(GenericErrorResponse::class.java)

            var message = String.format("File download failed for url = [%s]", downloadUrl)

            if (errorResponse != null) {
                message = String.format(
                    "File download failed with response : code = [%s], message = [%s] for URL = [%s]",
                    errorResponse.code, errorResponse.message, downloadUrl
                )
            }

            nirvanaLogger.error(message)
            fileDownloaderListener.onError(message)
        }
    }

    /**
     * Joins any number of parts by folding them through the private overload, starting from an
     * empty string. For example, "cache", "v2", "a.txt" give "/cache", then "/cache/v2", then
     * "/cache/v2/a.txt", which is returned as "cache/v2/a.txt". With no arguments it returns "".
     */
    fun addFilePath(vararg paths: String): String {
        var path = ""
        for (eachPath: String in paths) {
            path = addFilePath(path, eachPath)
        }
        // Folding onto the empty start always adds a leading separator, so one is removed here. A
        // separator that the first part already carried is removed as well.
        return if (path.firstOrNull() == (File.separatorChar)) path.subSequence(
            1,
            path.length
        ).toString() else path
    }

    /**
     * Returns true only when every entry was written. An early false leaves any files already
     * extracted in place.
     */
    fun unZip(sourceFile: File, targetDirPath: String): Boolean {

        nirvanaLogger.debug("unzip started for filePath = [${sourceFile.path} and targetDirPath = [$targetDirPath]")

        if (!sourceFile.exists()) {
            nirvanaLogger.debug("sourceFile does not exit. Unzipping Failed.")
            return false
        }

        // mkdirs returns false when the directory already exists, so the target directory must not
        // exist before the call.
        targetDirPath.let { path ->
            if (File(path).mkdirs().not()) {
                nirvanaLogger.debug("failed to create target dirs recursively for unzip operation, returning ...")
                return false
            }
        }

        val fileInputStream = getFileInputStream(sourceFile)
        if (fileInputStream == null) {
            val message =
                String.format("failed to open file input stream for file : [%s]", sourceFile.absolutePath)
            nirvanaLogger.debug(message)
            return false
        }

        // The factory creates the zip stream. If it is null, the file stream is closed here,
        // because nothing else would close it.
        val zipInputStream = nirvanaObjectFactory.getZipInputStream(fileInputStream)
        if (zipInputStream == null) {
            val message = "zip input stream is null, returning"
            nirvanaLogger.debug(message)
            fileInputStream.close()
            return false
        }

        try {
            var next = zipInputStream.nextEntry
            while (next != null) {

                if (!next.isDirectory) {
                    val targetFilePath = addFilePath(targetDirPath, next.name)

                    // An entry name such as "../x" resolves outside the target, so extraction
                    // stops and returns false.
                    if (!isInsideDir(targetDirPath, targetFilePath)) {
                        zipInputStream.close()
                        fileInputStream.close()
                        return false
                    }

                    File(targetFilePath).parentFile?.let { file ->
                        if (!file.exists()) {
                            // This is true when mkdirs fails or returns null, and either case ends
                            // extraction.
                            if (File(targetFilePath).parentFile?.mkdirs()?.not() != false) {
                                zipInputStream.close()
                                fileInputStream.close()
                                return false
                            }
                        }
                    }

                    // createNewFile returns false for an existing file, so a duplicate entry name
                    // or a leftover file aborts the extraction.
                    if (!File(targetFilePath).createNewFile()) {
                        zipInputStream.close()
                        fileInputStream.close()
                        return false
                    }

                    val fileOutPutStream = FileOutputStream(File(targetFilePath))
                    try {
                        val byteArrayOutput = ByteArrayOutputStream()
                        var fileDataBuffer = 0
                        val data = ByteArray(1024)
                        // read returns up to 1024 bytes of the current entry and -1 at the entry's
                        // end. Each chunk passes through the byte buffer, which is reset after
                        // every write.
                        while (zipInputStream.read(data).also { fileDataBuffer = it } != -1) {
                            byteArrayOutput.write(data, 0, fileDataBuffer)
                            fileOutPutStream.write(byteArrayOutput.toByteArray())
                            byteArrayOutput.reset()
                        }
                    } finally {
                        fileOutPutStream.close()
                    }
                    // Each entry is closed before the next is fetched, so the following read
                    // starts at that entry's data.
                    zipInputStream.closeEntry()
                    next = zipInputStream.nextEntry
                } else {
                    val targetFilePath = addFilePath(targetDirPath, next.name)
                    // A directory entry whose directory already exists fails mkdirs. This includes
                    // one created earlier as a parent of a file entry, and it ends the extraction
                    // with false.
                    if (!isInsideDir(targetDirPath, targetFilePath) || File(targetFilePath).mkdirs().not()) {
                        zipInputStream.close()
                        fileInputStream.close()
                        return false
                    }
                    next = zipInputStream.nextEntry
                }
            }
            zipInputStream.closeEntry()
            zipInputStream.close()
            fileInputStream.close()

            nirvanaLogger.debug("unzip successfully completed for filePath = [${sourceFile.path} and targetDirPath = [$targetDirPath]")

            return true
        } catch (ex: IOException) {
            val message = String.format(
                "unzip operation failed for file : [%s], error message : [%s]",
                sourceFile.absolutePath,
                ex.message
            )
            nirvanaLogger.error(message, ex)
        } catch (ex: Throwable) {
            zipInputStream.close()
            fileInputStream.close()
            throw ex
        }

        zipInputStream.close()
        fileInputStream.close()

        nirvanaLogger.debug("unzip failed for filePath = [${sourceFile.absolutePath} and targetDirPath = [$targetDirPath]")

        return false
    }

    // Rejects zip entries whose path would resolve outside the target directory.
    private fun isInsideDir(dirPath: String, path: String): Boolean =
        File(path).canonicalPath.startsWith(File(dirPath).canonicalPath + File.separator)

    /**
     * defaultFileName is used only when URLUtil returns null.
     */
    fun guessFileName(url: URL, defaultFileName: String): String =
        URLUtil.guessFileName(url.toString(), null, null) ?: defaultFileName

    /**
     * Removes one trailing separator from the base and one leading separator from the appended
     * part, joins them with a single separator, and trims surrounding whitespace. An empty base
     * gives a result that starts with a separator, as in "" and "a" giving "/a".
     */
    private fun addFilePath(basePath: String, pathToAppend: String): String {
        val separator = File.separator

        val path: String =
            if (basePath.endsWith(separator)) basePath.substring(0, basePath.length - 1) else basePath

        val pathToAdd = if (pathToAppend.startsWith(separator)) {
            pathToAppend.substring(1)
        } else {
            pathToAppend
        }

        val finalPath = String.format("%s%s%s", path, separator, pathToAdd)
        return finalPath.trim()
    }

    /**
     * A missing source returns true here, while the File overload returns false for the same case.
     */
    fun copyDirectoryRecursively(
        file: String,
        destinationAbsolutePath: String,
        overwrite: Boolean = true
    ): Boolean {
        if (!File(file).exists()) {
            return true
        }

        return copyDirectoryRecursively(
            File(file),
            destinationAbsolutePath,
            overwrite
        )
    }

    fun copyDirectoryRecursively(
        file: File,
        destinationAbsolutePath: String,
        overwrite: Boolean = true
    ): Boolean {

        if (!file.exists()) {
            return false
        }

        // Errors on individual files are skipped rather than stopping the copy.
        return file.copyRecursively(
            target = File(destinationAbsolutePath),
            overwrite = overwrite
        ) { _, _ ->
            OnErrorAction.SKIP
        }
    }

    /**
     * A null path is ignored.
     */
    fun deleteFileRecursively(filePath: String?) {
        if (filePath != null) {
            deleteFileRecursively(File(filePath))
        }
    }

    /**
     * Children are deleted before their directory, because a directory must be empty for delete to
     * succeed. The result of delete is not checked.
     */
    fun deleteFileRecursively(file: File?) {

        nirvanaLogger.debug("file to be deleted is : [${file?.absolutePath}")

        if (file == null || !file.exists()) {
            return
        }

        if (!file.isFile()) {
            file.listFiles()?.forEach { childFile -> deleteFileRecursively(childFile) }
        }

        file.delete()
    }

    /**
     * writeText replaces any existing content of the file.
     */
    fun writeInAFile(data: String, absoluteFilePath: String) = File(absoluteFilePath).writeText(data)

    fun fileContent(absoluteFilePath: String): String? = fileContent(getFile(absoluteFilePath))

    /**
     * Returns null when the file is missing, instead of throwing.
     */
    fun fileContent(file: File): String? {
        return if (file.exists()) file.readText(Charset.defaultCharset()) else null
    }

    /**
     * Unlike fileContent, this throws when the file is missing.
     */
    fun fileContentAsByteArray(absoluteFilePath: String): ByteArray =
        getFile(absoluteFilePath).readBytes()

    fun getFile(absoluteFilePath: String): File = File(absoluteFilePath)

    fun getSiblings(path: String): List<File> = getSiblings(getFile(path))

    /**
     * A missing path is created as a directory, and an empty list is returned only if that fails.
     * The walk then covers the parent's whole tree, excluding only the file and the parent, so it
     * also returns the file's own descendants and every entry below its siblings.
     */
    fun getSiblings(file: File): List<File> {
        if (!file.exists() && !file.mkdirs()) {
            return mutableListOf()
        }

        return file.parentFile.walk().filter { folder: File ->
            folder.absolutePath != file.absolutePath && folder.absolutePath != file.parentFile.absolutePath
        }.toList()
    }

    /**
     * With maxDepth 1, only the immediate subdirectories are returned, and the directory itself is
     * excluded.
     */
    fun listDirs(file: File): List<File> {
        return file
            .walk()
            .maxDepth(1)
            .filter { iterationFile: File ->
                iterationFile.isDirectory && iterationFile.absolutePath != file.absolutePath
            }
            .toList()
    }

    /**
     * Returns every descendant at any depth in top-down order. A plain file walks only itself,
     * which is filtered out, so it gives an empty list.
     */
    fun iterateOverDir(file: File): List<File> {
        if (!file.exists() && !file.isDirectory()) {
            return mutableListOf()
        }

        return file.walk().filter { folder: File ->
            folder.absolutePath != file.absolutePath
        }.toList()
    }

    /**
     * A maxDepth of 1 yields only the direct children.
     */
    fun iterateOverDir(file: File, maxDepth: Int): List<File> {
        if (!file.exists() && !file.isDirectory()) {
            return mutableListOf()
        }

        return file.walk()
            .maxDepth(maxDepth)
            .filter { folder: File -> folder.absolutePath != file.absolutePath }
            .toList()
    }

    /**
     * Any exception, such as a missing file or a directory path, gives null. The caller owns the
     * returned stream and must close it.
     */
    fun getFileInputStream(file: File): FileInputStream? {
        return try {
            FileInputStream(file)
        } catch (ex: Exception) {
            null
        }
    }

}
