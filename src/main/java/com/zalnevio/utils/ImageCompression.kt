/*
 * Shrinks a photo file to fit within 1920x1080, turns it upright using its EXIF orientation tag,
 * and writes it as a JPEG into the app's temporary image directory, returning the new path.
 * compressImage first reads only the image bounds and derives a target size. It then asks
 * calculateInSampleSize for a subsampling factor, decodes the image, and draws it onto an RGB_565
 * canvas of exactly the target size before rotating and encoding it. Instances come only from
 * Builder, which fixes the JPEG quality.
 */
package com.zalnevio.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.util.Log
import com.zalnevio.scan.ui.Files
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

class ImageCompression private constructor(
    private val context: Context,
    private val compressionRatio: Int
) {

    /**
     * imageUri is used directly as a file system path, not parsed as a Uri. Each call writes a new
     * file named from the current time in milliseconds.
     */
    fun compressImage(imageUri: String): String {
        val filePath = imageUri
        var scaledBitmap: Bitmap? = null
        val options = BitmapFactory.Options()

        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels, so bmp is not a usable bitmap at this point.
        options.inJustDecodeBounds = true
        var bmp = BitmapFactory.decodeFile(filePath, options)

        var actualHeight = options.outHeight.toFloat()
        var actualWidth = options.outWidth.toFloat()
        val imgRatio = actualWidth / actualHeight
        val maxHeight = 1080.0f
        val maxWidth = 1920.0f
        var maxRatio = maxWidth / maxHeight

        // Fit the image into maxWidth x maxHeight while keeping its aspect ratio
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            when {
                // Example: a 4000x3000 photo has ratio 1.33, below 1920/1080 ≈ 1.78, so its height
                // is capped: width becomes 4000 × 1080 / 3000 = 1440 and height becomes 1080.
                // Images already within both limits keep their size.
                imgRatio < maxRatio -> {
                    actualWidth *= maxHeight / actualHeight
                    actualHeight = maxHeight
                }
                imgRatio > maxRatio -> {
                    actualHeight *= maxWidth / actualWidth
                    actualWidth = maxWidth
                }
                else -> {
                    actualHeight = maxHeight
                    actualWidth = maxWidth
                }
            }
        }

        val reqWidth = actualWidth.toInt()
        val reqHeight = actualHeight.toInt()

        // This must run while outWidth and outHeight still hold the full image size, because the
        // second decode overwrites them with the subsampled size.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        options.inPurgeable = true
        options.inInputShareable = true
        options.inDither = true
        options.inTempStorage = ByteArray(16 * 1024)

        try {
            bmp = BitmapFactory.decodeFile(filePath, options)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }

        try {
            scaledBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.RGB_565)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }

        // After the real decode, outWidth and outHeight describe the subsampled bitmap, so these
        // ratios stretch it exactly onto the reqWidth x reqHeight canvas.
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

        val canvas = Canvas(scaledBitmap!!)
        canvas.setMatrix(scaleMatrix)
        // The bitmap is drawn centred on the canvas midpoint and scaled about that same point, so
        // it covers the target canvas. FILTER_BITMAP_FLAG smooths the resampling.
        canvas.drawBitmap(
            bmp,
            middleX - bmp.width / 2,
            middleY - bmp.height / 2,
            Paint(Paint.FILTER_BITMAP_FLAG)
        )

        try {
            val exif = ExifInterface(filePath)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            Log.d("EXIF", "Exif: $orientation")
            val matrix = Matrix()
            // Orientation values 6, 3 and 8 get 90, 180 and 270 degree rotations. Any other value
            // leaves the matrix as identity, so the copy below keeps the pixels as they are.
            when (orientation) {
                6 -> {
                    matrix.postRotate(90f)
                    Log.d("EXIF", "Exif: $orientation")
                }
                3 -> {
                    matrix.postRotate(180f)
                    Log.d("EXIF", "Exif: $orientation")
                }
                8 -> {
                    matrix.postRotate(270f)
                    Log.d("EXIF", "Exif: $orientation")
                }
            }
            // Copying through the rotation matrix swaps width and height for the 90 and 270 degree
            // cases. If ExifInterface throws IOException, this step is skipped and the unrotated
            // bitmap is written.
            scaledBitmap = Bitmap.createBitmap(
                scaledBitmap!!, 0, 0,
                scaledBitmap.width, scaledBitmap.height,
                matrix,
                true
            )
        } catch (e: IOException) {
            Log.d(ImageCompression::class.java.simpleName,
                "rotate", e)
        }

        // If FileOutputStream cannot open this path, the FileNotFoundException is only logged and
        // this same path is still returned.
        val finalImagePath = "${Files.tempImageDirectory(context).absolutePath}/" +
                "${System.currentTimeMillis()}.jpg"

        try {
            // compressionRatio is passed as the JPEG quality, which Bitmap.compress takes on a 0
            // to 100 scale. use closes the stream even if compress throws.
            FileOutputStream(finalImagePath).use { out ->
                scaledBitmap!!.compress(Bitmap.CompressFormat.JPEG, compressionRatio, out)
            }
        } catch (e: FileNotFoundException) {
            Log.d(ImageCompression::class.java.simpleName,
                "rotate", e)
        }
        return finalImagePath
    }

    /**
     * Takes the smaller of the rounded height and width ratios, so neither side is subsampled much
     * past its target. It then raises the factor by one until the pixel cap below holds. Example,
     * 4000x3000 down to 1440x1080: both ratios round 2.78 to 3, and 12,000,000 / 9 ≈ 1,333,333
     * pixels is under the cap of 3,110,400, so 3 is returned.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val heightRatio = (height.toFloat() / reqHeight.toFloat()).roundToInt()
            val widthRatio = (width.toFloat() / reqWidth.toFloat()).roundToInt()
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        val totalPixels = (width * height).toFloat()
        val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

        // Keep the decoded pixel count at most twice the requested size
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }

        return inSampleSize
    }

    /**
     * Sets the JPEG quality, which defaults to 80. getCompressionRatio stores the value and
     * returns the same Builder for chaining, and build can be called more than once.
     */
    class Builder(private val context: Context) {
        private var compressionRatio: Int = 80
        fun getCompressionRatio(compressionRatio: Int): Builder {
            this.compressionRatio = compressionRatio
            return this
        }

        fun build(): ImageCompression {
            return ImageCompression(
                context,
                compressionRatio
            )
        }
    }
}
