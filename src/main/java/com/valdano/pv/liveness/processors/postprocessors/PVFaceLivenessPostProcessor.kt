/*
 * Interprets the liveness model output for one camera frame and drives the callback from it.
 * postProcess first checks whether execution should end, then branches on the frame type code.
 * Open-eyed frames become the best frame, and the generic error code waits for a retry decision.
 * Gesture frames report their gesture once liveness is detected. Otherwise it forwards eye and
 * nose distances; in every map case that reaches the end, it reports eye state and returns the
 * next loop.
 */
package com.valdano.pv.liveness.processors.postprocessors

import android.graphics.Bitmap
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.enums.GraphExecutionState
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext

class PVFaceLivenessPostProcessor {

    companion object {
        private const val frameNumber = "frame_number"
        private const val bestEyeDistance = "bestEyeDistance"
        private const val noseDistance = "noseDistance"
        private const val eyeClosed = "isEyeOpen"
        private const val livenessDetected = "isLivenessDetected"
        private const val gestureType = "gestureType"
        private const val frameType = "frameType"
        /**
         * Frame type codes are compared against the first value of frameType; 104 is also the
         * error code sent to the callback.
         */
        private const val openEyedFrame = 101
        private const val genericError = 104
        private const val gestureFrame = 103
    }

    var callback: ILivenessDetectorCallback? = null

    suspend fun postProcess(
        tfOutput: Any,
        frame: Bitmap,
        shouldEndModelsExecution: Boolean
    ): Any? {
        if (tfOutput is Map<*, *>) {
            tfOutput as Map<String, Any>
            // Checked before any key is read, so a final call returns the frame as a success
            // whatever the output holds.
            if (shouldEndModelsExecution) {
                return SuccessHarmonyResponse(frame)
            }
            // A missing first value gives 0, which matches no frame type code; for example, 103.0f
            // gives 103, a gesture frame.
            val mFrameType = (tfOutput.getValue(frameType) as FloatArray).firstOrNull()?.toInt() ?: 0
            if (mFrameType == openEyedFrame) {
                // There is no return here, so an open-eyed frame still goes through the liveness
                // and eye checks below.
                callback?.updateBestFrame(frame)
            }
            if (mFrameType == genericError) {
                val deferred = CompletableDeferred<Any>()
                // The callback is invoked on the UI dispatcher and answers through onRetry, which
                // completes the deferred.
                withContext(TaskManager.getUIDispatcher()) {
                    callback?.let {
                        it.onNegativeCasesDetected(genericError) { isRetry ->
                            if (isRetry) {
                                deferred.complete(GraphExecutionState.NEXT_LOOP)
                            } else {
                                deferred.complete(FailureHarmonyResponse(FailureReason.ABRUPT_TERMINATION))
                            }
                        }
                    }
                }
                // Suspends until onRetry is called. On retry, processing then goes on with this
                // frame's remaining outputs.
                val retryResult = deferred.await()
                // Only a stop decision returns early; a retry result is dropped, and NEXT_LOOP is
                // returned at the end.
                if (retryResult is FailureHarmonyResponse) {
                    return retryResult
                }
            }
            val isDetected = isLivenessDetected(tfOutput)
            // Before liveness is confirmed, the distance and frame arrays are passed to the
            // callback unchanged; each getValue throws if its key is missing.
            if (!isDetected) {
                val eyeDistance = tfOutput.getValue(bestEyeDistance) as FloatArray
                val nose = tfOutput.getValue(noseDistance) as FloatArray
                val frameDetails = tfOutput.getValue(frameNumber) as FloatArray
                callback?.updateBestEyeDistance(eyeDistance, nose, frameDetails)
            } else {
                // Gestures are reported only for type-103 frames once liveness is detected, and
                // the gesture value is read only when a callback is set.
                if (mFrameType == gestureFrame) {
                    callback?.let {
                        // An empty gesture array reports gesture 0.
                        val gesture = (tfOutput.getValue(gestureType) as FloatArray).firstOrNull()?.toInt() ?: 0
                        it.onGestureDetected(frame, gesture)
                    }
                }
            }
            // True only when the first value truncates to 1; a missing key or a value that is not
            // a FloatArray reports false.
            callback?.isEyesOpen((tfOutput.getValue(eyeClosed) as? FloatArray)?.get(0)?.toInt() == 1)
            return GraphExecutionState.NEXT_LOOP
        } else {
            // Output that is not a map ends graph execution.
            return GraphExecutionState.END
        }
    }

    /**
     * Only an exact 1.0f first value means detected; an empty array or any other value, such as
     * 0.99f, gives false.
     */
    private fun isLivenessDetected(output: Map<String, Any>): Boolean {
        val isLivenessDetected = output.getValue(livenessDetected) as FloatArray
        val result = isLivenessDetected.firstOrNull()
        return when (result) {
            1.0f -> true
            else -> false
        }
    }
}
