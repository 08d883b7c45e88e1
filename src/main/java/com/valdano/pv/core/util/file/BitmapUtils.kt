/*
 * Loads, orients, resizes, flips and writes bitmaps. getBitmapFromUri opens a uri, decodes it with
 * power-of-two subsampling sized to the requested bounds, and then rotates it by the EXIF
 * orientation. That orientation is read from an explicit path, or else from a path resolved from
 * the uri. Files are written under two cache subfolders: "shared_cache" holds empty temp files
 * exposed through a FileProvider uri, and "internal_cache" holds JPEG-compressed bitmaps, which
 * may first be scaled to fit a maximum size and rotated. The rotate and resize helpers recycle
 * their input whenever they produce a new bitmap, so callers must not reuse the bitmap they passed
 * in; the flip helpers leave their input alive.
 */
package com.valdano.pv.core.util.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.util.Pair
import androidx.exifinterface.media.ExifInterface
import androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL
import androidx.exifinterface.media.ExifInterface.ORIENTATION_FLIP_VERTICAL
import androidx.exifinterface.media.ExifInterface.ORIENTATION_NORMAL
import androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180
import androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270
import androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90
import androidx.exifinterface.media.ExifInterface.ORIENTATION_UNDEFINED
import androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION
import java.io.File
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {

    /**
     * Get Bitmap from uri, rotated by its exif orientation. The orientation is read from filePath
     * if it is not null, else from the path of the uri.
     */
    @JvmStatic
    fun getBitmapFromUri(
        context: Context,
        uri: Uri?,
        filePath: String?,
        width: Int,
        height: Int,
    ): Bitmap? {
        // A non-positive target size returns null before the uri is opened.
        if (width <= 0 || height <= 0) {
            return null
        }
        // A null uri fails the !! here. Like every other exception in this block, it is swallowed
        // and ends in the null return at the bottom.
        try {
            context.contentResolver.openFileDescriptor(uri!!, "r")
                .use { parcelFileDescriptor ->
                    if (parcelFileDescriptor == null) {
                        return null
                    }
                    val myBitmap =
                        getSampledBitmapFromFileDescriptor(
                            parcelFileDescriptor.fileDescriptor,
                            width,
                            height,
                        )
                    // The descriptor is released before rotation, because rotation reads the EXIF
                    // data by path rather than from this descriptor.
                    parcelFileDescriptor.close()
                    // An explicit filePath takes precedence over resolving a path from the uri.
                    return if (filePath != null) {
                        rotateBitmapFromFilePathIfNeeded(filePath, myBitmap)
                    } else {
                        rotateBitmapIfNeeded(context, uri, myBitmap)
                    }
                }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Rotate given bitmap based on the orientation from the exif interface
     *
     * @param context        context to get call PVFileUtils.getPath
     * @param uri            uri to fetch path
     * @param originalBitmap Original bitmap to rotate.
     * @return the rotated bitmap, the original bitmap if no rotation or error during rotation.
     */
    private fun rotateBitmapIfNeeded(
        context: Context,
        uri: Uri,
        originalBitmap: Bitmap,
    ): Bitmap {
        // If the uri cannot be resolved to a path, the decoded bitmap is returned unrotated.
        return PVFileUtils.getPath(context, uri)?.let {
            return rotateBitmapFromFilePathIfNeeded(it, originalBitmap)
        } ?: originalBitmap
    }

    private fun rotateBitmapFromFilePathIfNeeded(
        filePath: String,
        originalBitmap: Bitmap,
    ): Bitmap {
        try {
            val ei = ExifInterface(filePath)
            // A missing tag defaults to ORIENTATION_NORMAL, which maps to 0 degrees. Flip
            // orientations also map to 0, so this path never mirrors the image.
            val orientation =
                ei.getAttributeInt(
                    TAG_ORIENTATION,
                    ORIENTATION_NORMAL,
                )
            val rotationAngle = exifToDegrees(orientation)

            val matrix = Matrix()
            // Only an explicit undefined tag skips this step. A normal orientation still goes
            // through createBitmap with a 0-degree matrix.
            if (orientation != ORIENTATION_UNDEFINED) {
                matrix.postRotate(rotationAngle.toFloat())
                val rotatedBitmap = Bitmap.createBitmap(
                    originalBitmap,
                    0,
                    0,
                    originalBitmap.width,
                    originalBitmap.height,
                    matrix,
                    true,
                )
                // createBitmap can return the same instance, and recycling it would destroy the
                // result being returned.
                if (originalBitmap !== rotatedBitmap) {
                    originalBitmap.recycle()
                }
                return rotatedBitmap
            }
        } catch (e: Exception) {
            // ignore
        }
        return originalBitmap
    }

    /**
     * Maps EXIF rotation codes to clockwise degrees. Every other code, flips included, yields 0.
     */
    private fun exifToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            ORIENTATION_ROTATE_90 -> {
                90
            }

            ORIENTATION_ROTATE_180 -> {
                180
            }

            ORIENTATION_ROTATE_270 -> {
                270
            }

            else -> {
                0
            }
        }
    }

    /**
     * rotate a bitmap
     *
     * @param sourceBitmap source of bitmap
     * @return bitmap after rotation
     */
    @JvmStatic
    fun rotateBitmap(
        sourceBitmap: Bitmap,
        angle: Float,
    ): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        val rotatedBitmap = Bitmap.createBitmap(
            sourceBitmap,
            0,
            0,
            sourceBitmap.width,
            sourceBitmap.height,
            matrix,
            true,
        )
        if (sourceBitmap !== rotatedBitmap) {
            sourceBitmap.recycle()
        }
        return rotatedBitmap
    }

    /**
     * Returns the largest power of two that keeps both decoded dimensions at or above the request.
     * For a 4000x3000 image with a 1000x1000 request, the halves are 2000 and 1500. At 1, both are
     * at least 1000, so the size doubles to 2. At 2, the height half drops to 750, so the loop
     * stops at 2 and the decode is 2000x1500. An image already within bounds stays at 1.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int,
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        // Calculate ratios of height and width to requested height and width
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    private fun getSampledBitmapFromFileDescriptor(
        bmFileDescriptor: FileDescriptor,
        reqWidth: Int,
        reqHeight: Int,
    ): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // subsampling factor can be chosen before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFileDescriptor(bmFileDescriptor, null, options)
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false
        return BitmapFactory.decodeFileDescriptor(bmFileDescriptor, null, options)
    }

    /**
     * Returns a pair of a content uri and the absolute path for a new, empty temp file. It returns
     * null when the context is null, the folder cannot be made, or the file cannot be created. The
     * authority "<packageName>.fileprovider" must match a provider declared by the app for
     * getUriForFile to succeed.
     */
    fun generateTemporaryFileAndGetPath(context: Context?): Pair<Uri, String>? {
        context ?: return null
        var tempFile: File? = null
        val appFolder = File(context.cacheDir, "shared_cache")
        val folderExists = if (!appFolder.exists()) appFolder.mkdir() else true
        if (folderExists) {
            tempFile = try {
                File.createTempFile("img", null, appFolder).apply {
                    try {
                        // Opening and closing a stream leaves the file existing with zero length.
                        // deleteOnExit schedules its removal when the JVM exits.
                        FileOutputStream(this).close()
                        this.deleteOnExit()
                    } catch (e: IOException) {
                        // ignore
                    }
                }
            } catch (e: IOException) {
                null
            }
        }
        var pair: Pair<Uri, String>? = null
        tempFile?.let {
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                it,
            )
            pair = Pair(uri, it.absolutePath)
        }
        return pair
    }

    /**
     * Scales the bitmap so its longer side fills the matching bound while keeping the aspect
     * ratio, then rotates it and writes it as a JPEG. For a 4000x3000 source with a maximum of
     * 1280x1280, the ratio is 1.33, so the width becomes 1280 and the height 960. For a 3000x4000
     * source with a maximum of 1280x720, the ratio is 0.75, so the height is 720 and the width
     * 540. Smaller sources are scaled up to the bound as well.
     */
    fun generateInternalFile(
        bitmap: Bitmap?,
        context: Context?,
        fileName: String?,
        extension: String?,
        compression: Int,
        maxSize: Pair<Int, Int>,
        rotation: Int,
    ): File? {
        bitmap ?: return null
        val maxWidth = maxSize.first
        val maxHeight = maxSize.second

        val orgWidth = bitmap.width
        val orgHeight = bitmap.height
        // A zero dimension would make the ratio divide by zero, so the bitmap is written
        // unresized.
        if (orgHeight == 0 || orgWidth == 0) {
            return generateInternalFile(
                bitmap,
                context,
                fileName,
                extension,
                compression,
            )
        }
        val ratio = (orgWidth.toFloat() * 1f) / orgHeight
        var width: Int
        var height: Int
        // A square image (ratio 1) takes the else branch. Its height becomes maxHeight, and it is
        // clamped to maxWidth if that is smaller.
        if (ratio > 1) {
            width = maxWidth
            height = (width / ratio).toInt()
            if (height > maxHeight) {
                height = maxHeight
                width = (ratio * height).toInt()
            }
        } else {
            height = maxHeight
            width = (height * ratio).toInt()
            if (width > maxWidth) {
                width = maxWidth
                height = (width / ratio).toInt()
            }
        }
        val newBitmap =
            getResizedBitmap(bitmap, width, height, rotation)
        return generateInternalFile(
            newBitmap,
            context,
            fileName,
            extension,
            compression,
        )
    }

    /**
     * Always encodes as JPEG whatever the extension. compression is the JPEG quality, and
     * extension is only the file-name suffix, with a null suffix giving ".tmp". fileName is the
     * temp-file prefix, so it needs at least three characters; shorter prefixes make
     * createTempFile throw IllegalArgumentException, which this catch does not handle.
     */
    fun generateInternalFile(
        bitmap: Bitmap,
        context: Context?,
        fileName: String?,
        extension: String?,
        compression: Int,
    ): File? {
        context ?: return null
        var transFile: File? = null
        val appFolder = File(context.cacheDir, "internal_cache")
        val folderExists = if (!appFolder.exists()) appFolder.mkdir() else true
        if (folderExists) {
            try {
                transFile = if (fileName == null) {
                    // A null fileName returns null before any file is created.
                    return null
                } else {
                    File.createTempFile(
                        fileName,
                        extension,
                        appFolder,
                    )
                }
                val fOut = FileOutputStream(transFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, compression, fOut)
                transFile?.deleteOnExit()
                fOut.close()
            } catch (e: IOException) {
            }
        }
        return transFile
    }

    /**
     * Takes everything after the last dot in the whole string. "pic.jpg" gives ".jpg" with the dot
     * or "jpg" without it. "pic." gives "." or "", and a string with no dot gives "". Null input
     * gives null.
     */
    fun getExtension(uri: String?, includeDot: Boolean): String? {
        uri ?: return null
        val lastIndex = uri.lastIndexOf(".")
        var extension = ""
        if (lastIndex >= 0) {
            extension = if (includeDot) {
                uri.substring(lastIndex)
            } else {
                if (lastIndex >= uri.length - 1) { // maybe just "." exists at end of file.
                    ""
                } else {
                    uri.substring(lastIndex + 1)
                }
            }
        }
        return extension
    }

    /**
     * Scales each axis separately and then rotates, with filtering off. For example, 4000x3000
     * resized to 1280x960 uses a scale of 0.32 on both axes. With a 90-degree rotation, the output
     * is 960x1280.
     */
    private fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int, rotation: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height

        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)
        matrix.postRotate(rotation.toFloat())

        // "RECREATE" THE NEW BITMAP
        val resizedBitmap = Bitmap.createBitmap(
            bm,
            0,
            0,
            width,
            height,
            matrix,
            false,
        )
        if (bm !== resizedBitmap) {
            bm.recycle()
        }
        return resizedBitmap
    }

    /**
     * Decodes at full size, with no subsampling. Unlike the uri path, this method also applies
     * EXIF flips. If reading the EXIF data throws, the unrotated decoded bitmap is still returned.
     */
    fun getBitmapWithCorrectOrientation(filePath: String): Bitmap? {
        var bitmap = BitmapFactory.decodeFile(filePath) ?: return null
        try {
            val ei = ExifInterface(filePath)
            val orientation =
                ei.getAttributeInt(
                    TAG_ORIENTATION,
                    ORIENTATION_UNDEFINED,
                )
            bitmap = when (orientation) {
            // rotateBitmap recycles the decoded original when it creates a new bitmap. The flip
            // helpers below leave it alive.
            ORIENTATION_ROTATE_90 -> rotateBitmap(
                bitmap,
                90f,
            )

            ORIENTATION_ROTATE_180 -> rotateBitmap(
                bitmap,
                180f,
            )

            ORIENTATION_ROTATE_270 -> rotateBitmap(
                bitmap,
                270f,
            )

            ORIENTATION_FLIP_HORIZONTAL -> flipBitmapHorizontal(bitmap)
            ORIENTATION_FLIP_VERTICAL -> flipBitmapVertical(bitmap)
            ORIENTATION_UNDEFINED, ORIENTATION_NORMAL -> bitmap
                else -> bitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Mirrors the image left to right around its centre, keeping the same size. The input bitmap
     * is not recycled.
     */
    fun flipBitmapHorizontal(bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postScale(
            -1f,
            1f,
            bitmap.width.toFloat() / 2,
            bitmap.height.toFloat() / 2,
        )
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true,
        )
    }

    /**
     * Mirrors the image top to bottom around its centre. As with the horizontal flip, the input
     * bitmap stays alive.
     */
    private fun flipBitmapVertical(bitmap: Bitmap): Bitmap {
        val matrix = Matrix()
        matrix.postScale(
            1f,
            -1f,
            bitmap.width.toFloat() / 2,
            bitmap.height.toFloat() / 2,
        )
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true,
        )
    }
}
