package com.valdano.pv.liveness.processors.preprocessors

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color

import com.valdano.harmony_core.sdk.data.enums.GraphExecutionState
import com.valdano.pv.liveness.utils.Util

import kotlin.math.round

class PVLandmarkDetectorPreProcessor {
    private val INPUT_WIDTH = 192
    private val INPUT_HEIGHT = 192
    private val INPUT_INTERNAL_WIDTH = 128
    private val INPUT_INTERNAL_HEIGHT = 128
    private val OUTPUT_POINTS_SIZE = 1404
    private val OUTPUT_ARRAY_SIZE = 1
    private val IMAGE_MEAN = 192
    private val IMAGE_STD = 192.0f

    /**
     * Input that is not a FloatArray ends the graph, but any failure while cropping skips to the
     * next loop.
     */
    fun preProcess(bitmap: Bitmap, input: Any): Any {
        try {
            if (input !is FloatArray) return GraphExecutionState.END
            return getCroppedImage(bitmap, input)
        } catch (e: Exception) {
            return GraphExecutionState.NEXT_LOOP
        }
    }

    private fun getCroppedImage(bm: Bitmap, outputCropping: FloatArray): Any {
        return try {
            // The box is in pixel coordinates of bm. A box outside the bitmap, or one rounding to
            // zero width or height, makes createBitmap throw, and the frame is skipped.
            val xmin = outputCropping[0]
            val ymin = outputCropping[1]
            val xmax = outputCropping[2]
            val ymax = outputCropping[3]

            val resizedBitmap =
                Bitmap.createBitmap(
                    bm,
                    round(xmin).toInt(),
                    round(ymin).toInt(),
                    round(xmax - xmin).toInt(),
                    round(ymax - ymin).toInt(),
                )
            // The crop is squashed to 128x128 regardless of its aspect ratio, then placed inside a
            // larger black canvas.
            val scaledIntenalBitmap = Bitmap.createScaledBitmap(resizedBitmap, INPUT_INTERNAL_WIDTH, INPUT_INTERNAL_HEIGHT, false)

            val baseWidth = scaledIntenalBitmap.width
            val baseHeight = scaledIntenalBitmap.height
            val newWidth = INPUT_WIDTH
            val newHeight = INPUT_HEIGHT

            // Create an empty bitmap with the new size
            val resultBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)

            // Set the background color to black
            resultBitmap.eraseColor(Color.BLACK)

            // Calculate the position to place the original bitmap
            val xOffset = (newWidth - baseWidth) / 2
            // With 192 and 128 the offset is (192 - 128) / 2 = 32, so the border is 32 pixels on
            // each side.
            val yOffset = (newHeight - baseHeight) / 2

            draw(resultBitmap, scaledIntenalBitmap, xOffset, yOffset)

            // This uses mean and std 192 for the padded 192x192 image, unlike the face detector's
            // 128.
            Util.convertBitmapToFloatingByteBuffer(resultBitmap, IMAGE_MEAN, IMAGE_STD)
        } catch (t: Throwable) {
            t.printStackTrace()
            GraphExecutionState.NEXT_LOOP
        }
    }


    /**
     * Function that draws the  image on the bitmap
     *
     * @param resultBitmap Bitmap, The Bitmap on which the scaled bitmap to be drawn
     * @param resizedBitmap The image to be drawn
     * @param x Int, X coordinate of the top-left corner of the image
     * @param y Int, Y coordinate of the top-left corner of the image
     */
    fun draw(resultBitmap: Bitmap, resizedBitmap: Bitmap, x: Int, y: Int) {
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(resizedBitmap, x.toFloat(), y.toFloat(), null)
    }

    fun getInferenceObject(): Map<Int, Any> {
        // Key 0 is a 1x1x1x1404 buffer and key 1 is 1x1x1x1; the landmark post-processor casts
        // both to this four-level shape.
        return mapOf<Int, Array<Array<Array<FloatArray>>>>(0 to Array(OUTPUT_ARRAY_SIZE) { Array(
            OUTPUT_ARRAY_SIZE
        ) { Array(OUTPUT_ARRAY_SIZE) { FloatArray(
            OUTPUT_POINTS_SIZE
        ) } } },
            1 to Array(OUTPUT_ARRAY_SIZE) { Array(OUTPUT_ARRAY_SIZE) { Array(
                OUTPUT_ARRAY_SIZE
            ) { FloatArray(
                OUTPUT_ARRAY_SIZE
            ) } } }
        )
    }
}
