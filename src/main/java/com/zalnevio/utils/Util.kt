/*
 * Static helpers for the app package name, the FileProvider authority built from it, the extension
 * and MIME type of a Uri, content Uris for files, and resource colours.
 */
package com.zalnevio.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

object Util {

    @JvmStatic
    fun getPackageName(context: Context): String = context.applicationContext.packageName

    /**
     * The authority is the package name plus ".provider.fileprovider". getUriFromFile passes it to
     * FileProvider, which throws IllegalArgumentException for files outside the provider's
     * configured paths.
     */
    @JvmStatic
    fun getFileProviderAuthority(context: Context) = "${getPackageName(context)}.provider.fileprovider"

    @JvmStatic
    fun getExtension(context: Context, uri: Uri) : String? {
        return if (uri.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path!!)).toString())
        }
    }

    @JvmStatic
    fun getMimeTypeFromExtension(extension: String?): String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

    @JvmStatic
    fun getUriFromFile(context: Context, file: File): Uri? {
        return FileProvider.getUriForFile(context, getFileProviderAuthority(context), file)
    }

    @JvmStatic
    fun getColor(context: Context, color: Int): Int {
        return context.resources.getColor(color, null)
    }
}
