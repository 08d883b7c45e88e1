/*
 * Connects CameraX preview and still capture to a PreviewView and lifecycle owner, then reports
 * each saved photo through one-shot events. Construction starts an asynchronous provider lookup,
 * and when it resolves on the main executor the preview and capture use cases are built and bound
 * together. capture reads the lateinit imageCapture, so it throws if called before that callback
 * has run. Selfie shots are rewritten to the same file, mirrored, before success is posted.
 */
package com.valdano.pv.core.ui.helper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Rational
import android.util.Size
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.valdano.pv.core.helper.camera.CameraConstants.CameraType
import com.valdano.pv.core.model.uiComponents.UiSize
import com.valdano.pv.core.model.uiComponents.toSize
import com.valdano.pv.core.util.file.BitmapUtils
import com.valdano.pv.core.util.showToast
import java.io.File
import java.io.FileOutputStream
import com.valdano.kotlin.extension.ui.SingleLiveEvent

class PVCameraHandler(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    cameraPreview: PreviewView,
    private val cameraType: CameraType?,
    private val resolution: UiSize?,
    private val captureMode: String?,
) {

    /**
     * Both events are set from the capture callback on the main executor, giving observers one Uri
     * or one exception per capture.
     */
    val onImageCaptured = SingleLiveEvent<Uri>()
    val onImageCaptureFailed = SingleLiveEvent<ImageCaptureException>()

    /**
     * Becomes true only after a successful bind, so the guard below skips the provider lookup only
     * once binding has happened.
     */
    private var cameraInitialized = false
    private lateinit var imageCapture: ImageCapture

    init {
        setupCamera(cameraPreview)
    }

    private fun setupCamera(cameraPreview: PreviewView) {
        if (cameraInitialized) return
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener({
            setupCamera(cameraProviderFuture.get(), cameraPreview)
        }, ContextCompat.getMainExecutor(context))
    }

    private fun setupCamera(cameraProvider: ProcessCameraProvider, cameraPreview: PreviewView) {
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(cameraPreview.surfaceProvider)

        cameraPreview.scaleType = PreviewView.ScaleType.FILL_CENTER

        // Without a resolution, capture targets 1080x1080, which matches the 1:1 crop ratio set
        // below.
        val targetResolution = resolution?.toSize() ?: Size(1080, 1080)

        // Any captureMode other than exactly "MAXIMIZE_QUALITY", including null, selects minimum
        // latency.
        val builder = ImageCapture
            .Builder()
            .setCaptureMode(
                if (captureMode == "MAXIMIZE_QUALITY") ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY else ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
            )
            .setTargetResolution(targetResolution)
        imageCapture = builder.build()
        // The 1:1 crop keeps saved images square whatever the sensor's aspect ratio.
        imageCapture.setCropAspectRatio(Rational(1, 1))

        // Only SELFIE_CAMERA picks the front camera; null or any other type uses the back camera.
        val cameraSelector =
            if (cameraType == CameraType.SELFIE_CAMERA) CameraSelector.DEFAULT_FRONT_CAMERA else CameraSelector.DEFAULT_BACK_CAMERA

        if (cameraProvider.hasCamera(cameraSelector)) {
            // Clears use cases bound by any earlier setup so only this preview and capture pair
            // stays bound to the lifecycle.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                lifecycleOwner, cameraSelector, preview, imageCapture
            )
            cameraInitialized = true
        } else {
            // When no matching camera exists, nothing is bound and cameraInitialized stays false.
            context.showToast("Front Camera not available", Toast.LENGTH_SHORT)
        }
    }

    /**
     * The context argument only supplies the callback executor; filePath is both the output file
     * and the source of the reported Uri.
     */
    fun capture(context: Context, filePath: String) {
        val outputOptions = prepareForCapture(File(filePath))
        imageCapture.takePicture(outputOptions, ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // For selfies the saved file is reloaded upright, flipped horizontally and
                    // overwritten as a quality-100 JPEG before success is reported.
                    if (cameraType == CameraType.SELFIE_CAMERA) {
                        val bitmap = BitmapUtils.getBitmapWithCorrectOrientation(filePath)
                        if (bitmap != null) {
                            val flippedBitmap = BitmapUtils.flipBitmapHorizontal(bitmap)
                            FileOutputStream(filePath).use { out ->
                                flippedBitmap.compress(
                                    Bitmap.CompressFormat.JPEG, 100, out
                                )
                            }
                            onImageCaptured.value = Uri.parse(filePath)
                        } else {
                            // A bitmap that cannot be loaded is reported as ERROR_UNKNOWN with an
                            // empty message.
                            onImageCaptureFailed.value =
                                ImageCaptureException(ImageCapture.ERROR_UNKNOWN, "", null)
                        }
                    } else {
                        onImageCaptured.value = Uri.parse(filePath)
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    onImageCaptureFailed.value = exception
                }
            })
    }

    /**
     * Attaches a default Metadata with no fields set to the file output options.
     */
    private fun prepareForCapture(outputFile: File): ImageCapture.OutputFileOptions {
        val metadata = ImageCapture.Metadata()

        return ImageCapture.OutputFileOptions.Builder(outputFile)
            .setMetadata(metadata)
            .build()
    }
}
