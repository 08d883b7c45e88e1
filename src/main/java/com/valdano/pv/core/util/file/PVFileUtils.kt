package com.valdano.pv.core.util.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * File helpers of the capture and pick flows.
 */
object PVFileUtils {

    /**
     * The file system path behind a uri: a file uri gives its own path, a content uri the DATA
     * column its provider answers with; null when neither is known.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A new file for a capture, named after [name], in the app's private pictures folder (type 1,
     * the only one the callers ask for, is a JPEG image); null for another type or when the folder
     * can't be made.
     */
    fun getOutputMediaFileInPrivateDirectory(type: Int, name: String, context: Context): File? {
        if (type != 1) return null
        val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        if (!directory.isDirectory && !directory.mkdirs()) return null
        return File(directory, "$name.jpg")
    }

    /**
     * A new empty temporary file with its FileProvider uri and its path: BitmapUtils' (the media
     * fetch flow's), which the signature screen needs too (it writes only to an existing file).
     */
    fun generateTemporaryFileAndGetPath(context: Context): Pair<Uri, String>? =
        BitmapUtils.generateTemporaryFileAndGetPath(context)?.let { Pair(it.first, it.second) }

    /**
     * A size in bytes as the file size error shows it: whole MB from one MB up, else whole KB.
     */
    fun convertFileSize(size: Long): String {
        return if (size >= 1024L * 1024L) "${size / (1024L * 1024L)} MB" else "${size / 1024L} KB"
    }
}
