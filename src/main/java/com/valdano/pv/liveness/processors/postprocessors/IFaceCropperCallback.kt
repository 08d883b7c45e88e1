/*
 * Receives frame numbers and failure codes from the face cropper, and answers each failure with a
 * retry decision.
 */
package com.valdano.pv.liveness.processors.postprocessors

interface IFaceCropperCallback {
    suspend fun onNegativeCasesDetected(
        errorCode: Int?,
        onRetry: (isRetry: Boolean) -> Unit
    )
    fun updateFrameNumber(frameNumber: Float)
}
