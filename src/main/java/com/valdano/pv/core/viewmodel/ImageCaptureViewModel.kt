/*
 * Wraps a PVCameraHandler for one capture screen and turns its outcomes into one-shot UI events.
 * init must run first: it stores the file path and camera type, builds the handler and subscribes
 * to its success and failure streams. captureImage passes that path to the handler. Results arrive
 * as finishWithResult pairs of an activity result code and optional analytics.
 */
package com.valdano.pv.core.viewmodel

import android.app.Activity
import android.content.Context
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.valdano.pv.R
import com.valdano.pv.core.helper.camera.CameraConstants.CameraType
import com.valdano.pv.core.model.AnalyticsData
import com.valdano.pv.core.model.uiComponents.UiSize
import com.valdano.pv.core.ui.helper.PVCameraHandler
import com.valdano.kotlin.extension.ui.SingleLiveEvent

class ImageCaptureViewModel : ViewModel() {

    private var cameraHandler: PVCameraHandler? = null
    var cameraType: CameraType? = null
        private set

    val showError = SingleLiveEvent<String>()
    val finishWithResult = SingleLiveEvent<Pair<Int, AnalyticsData?>>()

    /**
     * Stays null until init; while null, captureImage does nothing.
     */
    private var filePath: String? = null

    fun init(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        cameraPreview: PreviewView,
        cameraType: CameraType?,
        filePath: String?,
        resolution: UiSize? = UiSize(1080, 1080),
        captureMode: String? = "MINIMIZE_LATENCY"
    ) {
        this.filePath = filePath
        this.cameraType = cameraType
        cameraHandler =
            PVCameraHandler(context, lifecycleOwner, cameraPreview, cameraType, resolution, captureMode)
        cameraHandler?.onImageCaptured?.observe(lifecycleOwner) {
            // Success carries no analytics data, only RESULT_OK.
            finishWithResult.postValue(Pair(Activity.RESULT_OK, null))
        }
        cameraHandler?.onImageCaptureFailed?.observe(lifecycleOwner) {
            showError.postValue(context.getString(R.string.image_load_error))
            // Failure posts both an error message and a cancelled result whose analytics holds the
            // handler's error code and message, or "EMPTY" when the message is null.
            finishWithResult.postValue(Pair(Activity.RESULT_CANCELED,
                AnalyticsData(
                    "CAPTURE_FAILED",
                    hashMapOf(Pair("ERROR_CODE", it.imageCaptureError), Pair("ERROR_MESSAGE", it.message ?: "EMPTY"))
                )))
        }
    }

    fun captureImage(context: Context) {
        // Before init, or with a null path, no capture starts and no result is ever posted.
        filePath?.also { cameraHandler?.capture(context, it) }
    }

    fun onBackButtonPressed() {
        // Backing out yields RESULT_CANCELED with no analytics, unlike a failed capture.
        finishWithResult.postValue(Pair(Activity.RESULT_CANCELED, null))
    }
}
