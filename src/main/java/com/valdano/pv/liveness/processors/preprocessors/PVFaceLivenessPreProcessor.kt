/*
 * Builds the liveness step's input: the frame scaled to 192x192 as floats, a fixed face rotation
 * of 0, and the landmark arrays under the same keys PVLandmarkDetectorPostProcessor writes.
 * Per-frame values are passed through unchanged. getInferenceObject allocates the result buffers:
 * eye distance, nose distance and frame number get two floats each, and the other entries one.
 */
package com.valdano.pv.liveness.processors.preprocessors

import android.graphics.Bitmap

import com.valdano.harmony_core.sdk.data.enums.GraphExecutionState
import com.valdano.pv.liveness.utils.Util

class PVFaceLivenessPreProcessor {
    private val INPUT_WIDTH = 192
    private val INPUT_HEIGHT = 192

    fun preProcess(frame: Bitmap, input: Any, width: Float, height: Float, bestEyeDistance: Any?, noseDistance: Any?, gestureType: Float?, frameDetails: Any?): Any {
        // Anything but a map ends the graph run; a map lacking raw_landmarks or confidence_score
        // throws at the !! below.
        if (input !is  Map<*, *>) return GraphExecutionState.END
        val inputMap = input as MutableMap<*, *>
        val outputMap = mutableMapOf<String, Any?>()

        outputMap["image"] = (Util.getBitmapAsFloatArray(Bitmap.createScaledBitmap(frame, INPUT_WIDTH, INPUT_HEIGHT, false)))
        outputMap["face_rotation"] = 0.0f
        outputMap["raw_landmarks"] = inputMap["raw_landmarks"]!! as Array<Array<Array<FloatArray>>>
        outputMap["confidence_score"] = inputMap["confidence_score"]!! as Array<Array<Array<FloatArray>>>
        outputMap["width"] = width
        outputMap["height"] = height
        // These four entries may be null, since the output map accepts null values.
        outputMap["gestureType"] = gestureType
        outputMap["bestEyeDistance"] = bestEyeDistance
        outputMap["noseDistance"] = noseDistance
        outputMap["frame_number"] = frameDetails

        return outputMap
    }

    fun getInferenceObject(): Any {
        val outputMap = mutableMapOf<String, FloatArray>()
        outputMap["gestureType"] = FloatArray(1)
        outputMap["isLivenessDetected"] = FloatArray(1)
        outputMap["frameType"] = FloatArray(1)
        outputMap["bestEyeDistance"] = FloatArray(2)
        outputMap["noseDistance"] = FloatArray(2)
        outputMap["frame_number"] = FloatArray(2)
        outputMap["isEyeOpen"] = FloatArray(1)
        return outputMap
    }
}
