package com.zalnevio.scan.ui

import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Where the picker, the camera view, the compressor and the cropper keep their image files: a
 * folder in the app's cache, with names made from the time and a random part.
 */
object Files {

    private const val TEMP_DIRECTORY = "Images"

    @JvmStatic
    fun tempImageDirectory(context: Context): File {
        val dir = File(context.applicationContext.cacheDir, TEMP_DIRECTORY)
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun generateFileName(): String {
        val time = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return "ImagePicker_${time}_${UUID.randomUUID().toString().take(8)}"
    }

    /** A new empty file in the temp folder, for the camera app to write its picture to. */
    @Throws(IOException::class)
    internal fun createCameraPictureFile(context: Context): File =
        File.createTempFile(generateFileName(), ".jpg", tempImageDirectory(context))

    /** Copies a picked document or gallery item into the temp folder, keeping its extension. */
    @Throws(IOException::class)
    internal fun pickedExistingPicture(context: Context, uri: Uri): File {
        val mimeType = context.contentResolver.getType(uri)
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString()).ifEmpty { "jpg" }
        val file = File(tempImageDirectory(context), "${generateFileName()}.$extension")
        val input = context.contentResolver.openInputStream(uri)
            ?: throw IOException("Could not open $uri")
        input.use { source -> FileOutputStream(file).use { source.copyTo(it) } }
        return file
    }

    /** Copies the files into the named folder of the public Pictures directory. */
    @Throws(IOException::class)
    internal fun copyFilesInSeparateThread(context: Context, folderName: String, files: List<File>) {
        Thread {
            val dir = File(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES),
                folderName
            )
            if (!dir.exists()) dir.mkdirs()
            files.forEach { file ->
                try {
                    file.copyTo(File(dir, file.name), overwrite = true)
                } catch (e: IOException) {
                    android.util.Log.d(Files::class.java.simpleName, "copy to gallery", e)
                }
            }
        }.start()
    }
}
