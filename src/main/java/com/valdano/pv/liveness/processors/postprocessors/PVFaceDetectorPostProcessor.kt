/*
 * Repackages the face detector's index-keyed output into a map, with raw_bounding_boxes taken from
 * key 0 and raw_scores from key 1. Output that is not a map ends the graph.
 */
package com.valdano.pv.liveness.processors.postprocessors

import com.valdano.harmony_core.sdk.data.enums.GraphExecutionState

class PVFaceDetectorPostProcessor {

    fun postProcess(tfOutput: Any): Any {
        if(tfOutput is Map<*, *>) {
            tfOutput as Map<Int, Any?>
            val output = mutableMapOf<String, Any>()
            // A missing entry, or one that is not a three-level float array, yields a plain Any()
            // object rather than an error.
            output["raw_bounding_boxes"] = (tfOutput[0] as? Array<Array<FloatArray>>) ?: Any()
            output["raw_scores"] = (tfOutput[1] as? Array<Array<FloatArray>>) ?: Any()
            return output
        } else {
           return GraphExecutionState.END
        }
    }
}
