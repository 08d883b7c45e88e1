/*
 * Prepares the face-cropping step. The frame is scaled to 640x640 without filtering, so its aspect
 * ratio is not kept, and flattened to floats by Util. It is then bundled with the detector's raw
 * boxes and scores, the given width and height, and the frame number. getInferenceObject supplies
 * the empty result buffers: one-float success, error-code and frame-number slots and four face
 * coordinates.
 */
package com.valdano.pv.liveness.processors.preprocessors

import android.graphics.Bitmap

import com.valdano.harmony_core.sdk.data.enums.GraphExecutionState
import com.valdano.pv.liveness.utils.Util

class PVFaceCropperPreProcessor {
    private val INPUT_WIDTH = 640
    private val INPUT_HEIGHT = 640
    private val FACE_COORDINATES_ARRAY_SIZE = 4

    fun preProcess(frame: Bitmap, input: Any, width: Float, height: Float, frameNumber: Float): Any {
        if (input !is Map<*, *>) return GraphExecutionState.END

        val outputMap = mutableMapOf<String, Any>()
        outputMap["frame"] = (Util.getBitmapAsFloatArray(Bitmap.createScaledBitmap(frame, INPUT_WIDTH, INPUT_HEIGHT, false)))
        // Both detector entries must be present; a missing one throws NullPointerException at !!.
        outputMap["raw_bounding_boxes"] = input["raw_bounding_boxes"]!! as Array<Array<FloatArray>>
        outputMap["raw_scores"] = input["raw_scores"]!! as Array<Array<FloatArray>>
        outputMap["width"] = width
        outputMap["height"] = height
        outputMap["frame_number"] = frameNumber
        return outputMap
    }

    fun getInferenceObject(): Any {
        val outputMap = mutableMapOf<String, Any>()
        outputMap["isSuccess"] = FloatArray(1)
        outputMap["face_coordinates"] = FloatArray(FACE_COORDINATES_ARRAY_SIZE)
        outputMap["errorCode"] = FloatArray(1)
        outputMap["frame_number"] = FloatArray(1)
        return outputMap
    }
}
