/*
 * Reads a text file located from a path and extension into a list of its lines in file order.
 * fetch opens the stream through FileFetcher and reads lines while the reader reports ready. An
 * empty result counts as failure. Every error, that one included, is rethrown as a
 * CassiniException with path, file path, size and message.
 */
package com.valdano.astral.load.data.tflite

import com.valdano.astral.CassiniException
import com.valdano.astral.load.data.FileFetcher
import com.valdano.astral.load.data.InputStreamFileOpener
import com.valdano.astral.util.DirectoryUtils
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URISyntaxException

internal class TFLabelsFetcher @Throws(URISyntaxException::class) constructor(private val path: String, extension: String): FileFetcher<InputStream>(
    DirectoryUtils.getFileForExtension(
        path, extension),
    InputStreamFileOpener()
) {

    suspend fun fetch(): ArrayList<String> {
        return try {
            fetchData().use {
                val buffer = ArrayList<String>()
                BufferedReader(InputStreamReader(it)).use { reader ->
                    while (reader.ready()) {
                        buffer.add(reader.readLine())
                    }
                }
                if (buffer.isEmpty()) throw Throwable("no labels found")
                buffer
            }
        } catch (e : Throwable) {
            // file?.length() gives 0 for a missing file, so this message still builds when opening
            // failed.
            throw CassiniException("TFLabels fetch failed $path ${file?.path} ${file?.length()} ${e.message}", e)
        }
    }
}
