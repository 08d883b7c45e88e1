/*
 * Reads a JSON file located from a path and extension into a map from token to index. The stream
 * comes from FileFetcher with an InputStreamFileOpener. fetch reads it whole, seeds four reserved
 * tokens at indices 0 to 3, then copies each JSON key with its integer value. Any failure is
 * rethrown as a CassiniException with path, file path, size and message.
 */
package com.valdano.astral.load.data.tflite

import com.valdano.astral.CassiniException
import com.valdano.astral.load.data.FileFetcher
import com.valdano.astral.load.data.InputStreamFileOpener
import com.valdano.astral.util.DirectoryUtils
import java.io.InputStream
import java.net.URISyntaxException
import org.json.JSONObject

internal class TFDictionaryFetcher @Throws(URISyntaxException::class) constructor(private val path: String, extension: String): FileFetcher<InputStream>(
    DirectoryUtils.getFileForExtension(
        path, extension),
    InputStreamFileOpener()
) {
    private val START = "<START>"
    private val PAD = "<PAD>"
    private val UNKNOWN = "<UNKNOWN>"

    suspend fun fetch(): HashMap<String, Int> {
        return try {
            fetchData().use { inStream ->
                val byteArray = ByteArray(inStream.available())
                inStream.read(byteArray)
                val json = JSONObject(String(byteArray, Charsets.UTF_8))

                // Reserved token indices precede the dictionary entries.
                val outMap = HashMap<String, Int>()
                outMap[PAD] = 0
                outMap[START] = 1
                outMap[UNKNOWN] = 2
                outMap["<UNUSED>"] = 3
                // A key equal to a reserved token replaces its index, e.g. "<PAD>": 7 leaves PAD
                // at 7.
                json.keys().forEach { key ->
                    outMap[key] = json.getInt(key)
                }
                outMap
            }
        } catch (e: Throwable) {
            throw CassiniException(
                "TFDictionary fetch failed $path ${file?.path} ${file?.length()} ${e.message}",
                e
            )
        }
    }
}
