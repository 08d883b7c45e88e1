/*
 * Converts a string to gzip-compressed UTF-8 bytes and back.
 */
package com.valdano.pv.core.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.io.readText
import kotlin.io.use

public fun String.gzipCompress(): ByteArray {
    val arrayOutputStream = ByteArrayOutputStream()
    val gzipOutputStream = GZIPOutputStream(arrayOutputStream)
    // Closing the writer through use finishes the gzip stream and writes its trailer. This must
    // happen before toByteArray, or the output is incomplete.
    gzipOutputStream.bufferedWriter(Charsets.UTF_8).use { it.write(this) }
    return arrayOutputStream.toByteArray()
}

public fun ByteArray.gzipDecompress(): String {
    val arrayInputStream = ByteArrayInputStream(this)
    val gzipInputStream = GZIPInputStream(arrayInputStream)
    // bufferedReader defaults to UTF-8, which matches the charset used when compressing.
    return gzipInputStream.bufferedReader().use { it.readText() }
}
