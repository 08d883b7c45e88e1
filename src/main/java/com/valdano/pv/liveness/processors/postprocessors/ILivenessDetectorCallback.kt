/*
 * Receives results from the liveness post-processor: the best frame, eye and nose distances, eye
 * state and gestures. It also gets failure codes, which it answers through onRetry with a
 * retry-or-stop decision.
 */
package com.valdano.pv.liveness.processors.postprocessors

import android.graphics.Bitmap

interface ILivenessDetectorCallback {
    suspend fun onNegativeCasesDetected(
        errorCode: Int?,
        onRetry: (isRetry: Boolean) -> Unit
    )
    fun updateBestFrame(frame: Bitmap)
    fun updateBestEyeDistance(data: FloatArray, noseDistance: FloatArray, frameDetails: FloatArray)
    fun isEyesOpen(isEyesOpen: Boolean)
    fun onGestureDetected(frame: Bitmap, gestureType: Int)
}
