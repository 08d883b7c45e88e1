/*
 * Runs a CameraX session for one CameraFeedConsumer. It binds a preview use case and an image
 * analysis use case to the consumer's lifecycle owner, then passes every analysed frame to the
 * consumer. Binding starts in the constructor. A lifecycle observer unbinds the camera on pause
 * and rebinds it on resume, building a new executor and new use cases from the same config each
 * time. Focus comes from a repeating auto-focus job, from tap-to-focus, or from both, and both
 * routes end in focusToAPoint.
 */
package com.valdano.centraldataprovider.camera

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valdano.centraldataprovider.base.DataStreamConsumer
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraFeedProducerInternal(
    dataStreamConsumer: DataStreamConsumer<ImageToAnalyze>,
    val onUnsubscribe: () -> Unit
) {
    /**
     * The consumer must be a CameraFeedConsumer; any other DataStreamConsumer makes construction
     * throw ClassCastException.
     */
    private val cameraFeedConsumer = dataStreamConsumer as CameraFeedConsumer
    internal val cameraFeedDataProviderConfig = cameraFeedConsumer.getCameraFeedDataProviderConfig()
    /**
     * Recreated on every setUpCamera call and shut down by unsubscribeInternal; frame analysis
     * runs on this single thread.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    private var imageAnalyzer: ImageAnalysis? = null
    private var camera: Camera? = null
    private var autoFocusJob: Job? = null
    private var gestureDetector: GestureDetector? = null
    private var lifecycleObserver: LifecycleEventObserver? = null

    init {
        setUpCamera(cameraFeedConsumer.getLifecycleOwner())
        // Release the camera on pause and bind it again on resume
        cameraFeedConsumer.getLifecycleOwner().lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // Unbinding happens here directly, so onUnsubscribe is not called on pause.
                    cameraExecutor.shutdown()
                    autoFocusJob?.cancel()
                    cameraProvider?.unbindAll()
                }
                Lifecycle.Event.ON_RESUME -> {
                    setUpCamera(source)
                }
                else -> {

                }
            }
        }.also { lifecycleObserver = it })
    }

    private fun setUpCamera(lifecycleOwner: LifecycleOwner) {
        cameraExecutor = Executors.newSingleThreadExecutor()
        val cameraProviderFuture =
            ProcessCameraProvider.getInstance(cameraFeedConsumer.appContext)
        cameraProviderFuture.addListener(Runnable {
            // The listener runs on the main executor only after the future completes, so get
            // returns without waiting.
            cameraProvider = cameraProviderFuture.get()
            bindCameraConsumers(lifecycleOwner)
        }, ContextCompat.getMainExecutor(cameraFeedConsumer.appContext))
    }


    private fun bindCameraConsumers(lifecycleOwner: LifecycleOwner) {
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(cameraFeedDataProviderConfig.lensFacing)
            .build()
        val previewBuilder = Preview.Builder()
            .setTargetRotation(cameraFeedDataProviderConfig.displayRotation)
        // Each builder gets either a resolution or an aspect ratio, never both, because CameraX
        // rejects a builder that has both.
        if (cameraFeedDataProviderConfig.frameConfigSetting == FRAME_CONFIG_SETTING.RESOLUTION) {
            previewBuilder.setTargetResolution(cameraFeedDataProviderConfig.targetResolution)
        } else {
            previewBuilder.setTargetAspectRatio(cameraFeedDataProviderConfig.targetAspectRatio)
        }
        preview = previewBuilder.build()
        val imageAnalysisBuilder = ImageAnalysis.Builder()
            .setTargetRotation(cameraFeedDataProviderConfig.displayRotation)
            .setBackpressureStrategy(cameraFeedDataProviderConfig.backPressureStrategy)
            .setOutputImageFormat(cameraFeedDataProviderConfig.outputImageFormat)
            .setOutputImageRotationEnabled(cameraFeedDataProviderConfig.isImageRotationEnabled)

        if (cameraFeedDataProviderConfig.frameConfigSetting == FRAME_CONFIG_SETTING.RESOLUTION) {
            imageAnalysisBuilder.setTargetResolution(cameraFeedDataProviderConfig.targetResolution)
        } else {
            imageAnalysisBuilder.setTargetAspectRatio(cameraFeedDataProviderConfig.targetAspectRatio)
        }

        imageAnalyzer = imageAnalysisBuilder.build().also {
            it.setAnalyzer(
                cameraExecutor
            ) { imageProxy: ImageProxy ->
                val imageToAnalyze = ImageToAnalyze(imageProxy)
                // The ImageProxy is passed on unclosed; CameraX delivers no further frames until
                // it is closed, so closing it is the consumer's job.
                cameraFeedConsumer.onDataEntityAvailable(imageToAnalyze)
            }
        }

        // Clears use cases bound earlier, such as those from before a pause, so only this preview
        // and analyzer stay bound.
        cameraProvider?.unbindAll()
        camera =
            cameraProvider?.bindToLifecycle(lifecycleOwner, cameraSelector, preview, imageAnalyzer)
        if (cameraFeedDataProviderConfig.isOnTapToFocusEnabled) {
            enableTapToFocus(cameraFeedConsumer.getPreviewView())
        }
        if (cameraFeedDataProviderConfig.isAutoFocusEnabled) {
            enableAutoFocus(cameraFeedConsumer.getPreviewView())
        }
        preview?.setSurfaceProvider(cameraFeedConsumer.getPreviewSurfaceProvider())
    }

    private fun enableAutoFocus(previewView: PreviewView) {
        val lifeCycleScope = cameraFeedConsumer.getLifecycleOwner().lifecycleScope
        // The loop has no exit of its own and stops only when autoFocusJob or the lifecycle scope
        // is cancelled.
        autoFocusJob = lifeCycleScope.launch(Dispatchers.Default) {
            while (true) {
                // Each focus request is posted to the main thread, while the timing loop stays on
                // Default.
                lifeCycleScope.launch(Dispatchers.Main) {
                    focusToAPoint(
                        previewView,
                        cameraFeedDataProviderConfig.autoFocusPreviewCoordinates.x,
                        cameraFeedDataProviderConfig.autoFocusPreviewCoordinates.y
                    )
                }
                // Waits reFocusInterval before the next request, so focus repeats at that period
                // until the job is cancelled.
                delay(cameraFeedDataProviderConfig.reFocusInterval)
            }
        }
    }

    private fun enableTapToFocus(previewView: PreviewView) {
        gestureDetector = GestureDetector(
            cameraFeedConsumer.appContext,
            OnGestureListener(previewView, callback = { previewView, motionEvent ->
                onSingleTapUp(previewView, motionEvent)
            })
        )
        previewView.setOnTouchListener { _, motionEvent ->
            gestureDetector?.onTouchEvent(motionEvent)
            // Returning true consumes every touch, so the preview view itself receives none of
            // them.
            return@setOnTouchListener true
        }
    }

    class OnGestureListener(
        private val previewView: PreviewView,
        private val callback: (PreviewView, MotionEvent) -> Unit
    ) :
        GestureDetector.SimpleOnGestureListener() {
        /**
         * Claiming the down event keeps the detector tracking the gesture through to the single
         * tap.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            callback.invoke(previewView, e)
            return true
        }
    }

    private fun checkAndRemoveAutoFocus() {
        // A tap stops the repeating auto-focus only when configured to; otherwise the next
        // auto-focus request replaces the tapped point.
        if (cameraFeedDataProviderConfig.removeAutoFocusOnTapped)
            autoFocusJob?.cancel()
    }

    private fun onSingleTapUp(previewView: PreviewView, motionEvent: MotionEvent) {
        checkAndRemoveAutoFocus()
        focusToAPoint(previewView, motionEvent.x, motionEvent.y)
    }

    /**
     * x and y are preview view pixels, which the view's metering point factory maps to the camera.
     * For example, a tap at (200, 400) focuses on what the view shows there. The action is
     * auto-focus only, cancels itself after two seconds, and does nothing while camera is null.
     */
    internal fun focusToAPoint(previewView: PreviewView, x: Float, y: Float) {
        val cameraInfo = previewView.meteringPointFactory
        val point = cameraInfo.createPoint(x, y)
        val action = FocusMeteringAction.Builder(
            point,
            FocusMeteringAction.FLAG_AF
        ).setAutoCancelDuration(2, TimeUnit.SECONDS).build()
        camera?.cameraControl?.startFocusAndMetering(action)
    }

    fun unsubscribeInternal() {
        // Main.immediate runs the block at once when already on the main thread, where CameraX
        // expects unbindAll. The executor stops taking tasks before the use cases are released and
        // the caller is told.
        cameraFeedConsumer.getLifecycleOwner().lifecycleScope.launch(Dispatchers.Main.immediate) {
            cameraExecutor.shutdown()
            autoFocusJob?.cancel()
            cameraProvider?.unbindAll()
            lifecycleObserver?.let { cameraFeedConsumer.getLifecycleOwner().lifecycle.removeObserver(it) }
            onUnsubscribe()
        }
    }
}
