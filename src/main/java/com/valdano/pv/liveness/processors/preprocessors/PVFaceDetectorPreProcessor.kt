/*
 * Prepares the face detector model's input: the bitmap is scaled to 128x128 and normalized by Util
 * with mean 128 and std 128. getInferenceObject allocates the two output buffers.
 */
package com.valdano.pv.liveness.processors.preprocessors

import android.graphics.Bitmap

import com.valdano.pv.liveness.utils.Util

class PVFaceDetectorPreProcessor {
    private val INPUT_WIDTH = 128
    private val INPUT_HEIGHT = 128
    private val OUTPUT_POINTS = 896
    private val OUTPUT_BOUNDING_BOXES_ARRAY_SIZE = 16
    private val OUTPUT_CONFIDENCE_ARRAY_SIZE = 1
    private val IMAGE_MEAN = 128
    private val IMAGE_STD = 128.0f

    fun preProcess(input: Bitmap): Array<Any> {
        return Util.convertBitmapToFloatingByteBuffer(Bitmap.createScaledBitmap(input, INPUT_WIDTH, INPUT_HEIGHT, false), IMAGE_MEAN, IMAGE_STD)
    }

    fun getInferenceObject(): Map<Int, Any> {
        // Output 0 has shape 1x896x16 and output 1 has 1x896x1, so each of the 896 rows gets
        // sixteen box values and one confidence value.
        return mapOf<Int, Array<Array<FloatArray>>>(0 to Array(1) { Array(OUTPUT_POINTS) { FloatArray(
            OUTPUT_BOUNDING_BOXES_ARRAY_SIZE
        ) } },
            1 to Array(1) { Array(OUTPUT_POINTS) { FloatArray(
                OUTPUT_CONFIDENCE_ARRAY_SIZE
            ) } }
        )
    }
}
