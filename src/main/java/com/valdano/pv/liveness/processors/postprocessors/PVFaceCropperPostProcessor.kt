/*
 * Turns the face cropper's output map into either face coordinates or a graph execution state.
 * postProcess reads the frame number and success flag from float arrays, reports the frame number
 * to the callback, and returns the face coordinates on success. On failure it hands the error code
 * to the callback on the TaskManager UI dispatcher. It then suspends until onRetry chooses between
 * another loop and an abrupt-termination failure.
 */
package com.valdano.pv.liveness.processors.postprocessors

import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.enums.GraphExecutionState
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext

class PVFaceCropperPostProcessor {

    companion object {
        private const val FRAME_NUMBER = "frame_number"
        private const val SUCCESS = "isSuccess"
        private const val FACE_COORDINATES = "face_coordinates"
        private const val ERROR_CODE = "errorCode"
    }

    var callback: IFaceCropperCallback? = null

    suspend fun postProcess(tfOutput: Any): Any? {
        try {
            if (tfOutput is Map<*, *>) {
                tfOutput as Map<String, Any>
                // getValue throws if the key is missing, and the cast throws if the value is not a
                // FloatArray; the catch below turns either into NEXT_LOOP.
                val frameNumbers: FloatArray = tfOutput.getValue(FRAME_NUMBER) as FloatArray
                val frameNumber = frameNumbers.firstOrNull()
                // An empty array reports frame 0.
                callback?.updateFrameNumber(frameNumber ?: 0f)
                val successArray = tfOutput.getValue(SUCCESS) as FloatArray
                val success = successArray.firstOrNull()
                // Only an exact 1.0f counts as success; an empty array gives null and takes the
                // failure branch.
                if (success == 1.0f) {
                    return tfOutput.getValue(FACE_COORDINATES)
                } else {
                    val deferred = CompletableDeferred<Any>()
                    val errorCodeArray = tfOutput.getValue(ERROR_CODE) as FloatArray
                    // The first value is truncated, so 3.9f becomes code 3; an empty array passes
                    // null.
                    val errorCode = errorCodeArray.firstOrNull()?.toInt()
                    // The callback runs on the UI dispatcher, and the deferred is completed later,
                    // whenever onRetry is invoked.
                    withContext(TaskManager.getUIDispatcher()) {
                        callback?.let {
                            it.onNegativeCasesDetected(errorCode) { isRetry ->
                                if (isRetry) {
                                    deferred.complete(GraphExecutionState.NEXT_LOOP)
                                } else {
                                    deferred.complete(FailureHarmonyResponse(FailureReason.ABRUPT_TERMINATION))
                                }
                            }
                        }
                    }
                    // Suspends until the callback reports whether to retry.
                    return deferred.await()
                }
            } else {
                // Output that is not a map ends graph execution.
                return GraphExecutionState.END
            }
        } catch (exception: Exception) {
            // Rethrown so that cancelling the coroutine, including during the await above, stops
            // it instead of being treated as a retry.
            if (exception is CancellationException) throw exception
            // Any other error, such as a missing key or a wrong type, continues with the next
            // loop.
            return GraphExecutionState.NEXT_LOOP
        }
    }
}
