package com.valdano.astral.util

import java.io.File
import java.net.URI
import java.net.URISyntaxException

object DirectoryUtils {

    /**
     * The file in the directory that directoryURI (a file: URI) names whose name ends with
     * extension, or null when there is none.
     */
    @Throws(URISyntaxException::class)
    fun getFileForExtension(directoryURI: String, extension: String): File? {
        return File(URI(directoryURI)).listFiles()
            ?.sortedBy { it.name }
            ?.firstOrNull { it.isFile && it.name.endsWith(extension) }
    }
}
