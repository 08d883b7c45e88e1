/*
 * Turns the landmark model's index-keyed outputs into a map with string keys, and ends the graph
 * run when the output is not a map.
 */
package com.valdano.pv.liveness.processors.postprocessors

import com.valdano.harmony_core.sdk.data.enums.GraphExecutionState

class PVLandmarkDetectorPostProcessor {

    fun postProcess(tfOutput: Any): Any {
        if (tfOutput !is Map<*, *>) {
            return GraphExecutionState.END
        }

        // Keys 0 and 1 are the output indices; a missing key throws NullPointerException at !!,
        // and a wrong shape throws ClassCastException.
        val rawLandmark = tfOutput[0]!! as Array<Array<Array<FloatArray>>>
        val confidenceScore = tfOutput[1]!! as Array<Array<Array<FloatArray>>>
        val outputMap = mutableMapOf<String, Any>(
            "raw_landmarks" to rawLandmark,
            "confidence_score" to confidenceScore,
        )
        return outputMap
    }
}
