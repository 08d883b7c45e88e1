/*
 * Runs a chain of face models (detection, cropping, landmarks, liveness) through a
 * NativeProcessorProvider: each processor it returns routes its input by step id to the matching
 * pre- or post-processor, or hands back that stage's inference object. The face-detection
 * pre-processing step turns the camera image into a mirrored bitmap and stores it in frame. The
 * cropping, landmark and liveness steps reuse that bitmap, so the detection step has to run first
 * for each frame, and until a frame exists those steps return null. Gesture type, eye and nose
 * distances, frame details, frame number and the end flag are supplied from outside through the
 * update methods and passed into cropping and liveness. clearDataOnGestureDetected resets most of
 * that state between gestures.
 */
package com.valdano.pv.liveness.processors

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.Image
import com.valdano.centraldataprovider.camera.ImageToAnalyze
import com.valdano.harmony_core.sdk.contract.NativeProcessor
import com.valdano.harmony_core.sdk.contract.NativeProcessorProvider
import com.valdano.harmony_core.sdk.data.model.Artifact
import com.valdano.harmony_core.sdk.data.model.Step
import com.valdano.harmony_core.sdk.data.model.UseCase
import com.valdano.pv.liveness.processors.postprocessors.PVFaceCropperPostProcessor
import com.valdano.pv.liveness.processors.postprocessors.PVFaceDetectorPostProcessor
import com.valdano.pv.liveness.processors.postprocessors.PVFaceLivenessPostProcessor
import com.valdano.pv.liveness.processors.postprocessors.PVLandmarkDetectorPostProcessor
import com.valdano.pv.liveness.processors.preprocessors.PVFaceCropperPreProcessor
import com.valdano.pv.liveness.processors.preprocessors.PVFaceDetectorPreProcessor
import com.valdano.pv.liveness.processors.preprocessors.PVFaceLivenessPreProcessor
import com.valdano.pv.liveness.processors.preprocessors.PVLandmarkDetectorPreProcessor

class PVProcessorProvider(
    val faceDetectorPreProcessor: PVFaceDetectorPreProcessor,
    val faceDetectorPostProcessor: PVFaceDetectorPostProcessor,
    val faceCropperPreProcessor: PVFaceCropperPreProcessor,
    val faceCropperPostProcessor: PVFaceCropperPostProcessor,
    val faceLandmarkDetectorPreProcessor: PVLandmarkDetectorPreProcessor,
    val faceLandmarkDetectorPostProcessor: PVLandmarkDetectorPostProcessor,
    val faceFaceLivenessPreProcessor: PVFaceLivenessPreProcessor,
    val faceLivenessPostProcessor: PVFaceLivenessPostProcessor
) : NativeProcessorProvider {

    /**
     * Latest camera frame, shared by every step of the current image; it is replaced on each
     * detection pre-processing call, and set to null when the camera wrapper holds no image.
     */
    var frame: Bitmap? = null
    private var frameNumber = 0f
    private var gestureType: Int? = null
    /**
     * These start as two-element zero arrays and are swapped out whole by updateBestEyeDistance or
     * clearDataOnGestureDetected, never edited in place here.
     */
    private var bestEyeDistance: FloatArray? = FloatArray(2)
    private var noseDistance: FloatArray? = FloatArray(2)
    private var frameDetails: FloatArray? = FloatArray(2)
    var bestFrame: Bitmap? = null
        private set
    var isEyesOpen: Boolean = false
        private set
    private var shouldEndModelsExecution = false

    override fun getNativeProcessorForUseCase(
        useCase: UseCase,
        step: Step,
        processorId: String,
        artifact: Artifact
    ): NativeProcessor {
        // Only the step id is captured; useCase, processorId and artifact do not affect routing.
        // Fields are read when execute runs, so updates made between calls are picked up.
        val stepId = step.stepId
        return object : NativeProcessor {
            override suspend fun execute(input: Any?): Any? {
                // A null input yields null for every step, including the inference-object steps,
                // so callers must pass something non-null even there.
                if (input != null) {
                    return when (stepId) {
                        "FACE_DETECTION_PRE_PROCESSOR" -> {
                            // Any input other than ImageToAnalyze throws ClassCastException; a
                            // missing inner image clears frame and returns null.
                            frame = (input as ImageToAnalyze).image.image?.let { toBitmap(it) }
                            frame?.let {
                                faceDetectorPreProcessor.preProcess(it)
                            }
                        }

                        "FACE_DETECTION_POST_PROCESSOR" -> {
                            faceDetectorPostProcessor.postProcess(input)
                        }

                        "FACE_CROPPING_PRE_PROCESSOR" -> {
                            // Dimensions come from the cropped, flipped bitmap and fall back to 0f
                            // with no frame, though in that case the let below returns null
                            // anyway.
                            val (frameWidth, framHeight) = getWidthAndHeight()
                            frame?.let {
                                faceCropperPreProcessor.preProcess(it, input, frameWidth, framHeight, frameNumber)
                            }
                        }

                        "FACE_CROPPING_POST_PROCESSOR" -> {
                            return faceCropperPostProcessor.postProcess(input)
                        }

                        "FACE_LANDMARK_PRE_PROCESSOR" -> {
                            return frame?.let {
                                faceLandmarkDetectorPreProcessor.preProcess(it, input)
                            }
                        }

                        "FACE_LANDMARK_POST_PROCESSOR" -> {
                            faceLandmarkDetectorPostProcessor.postProcess(input)
                        }

                        "FACE_LIVENESS_PRE_PROCESSOR" -> {
                            val (frameWidth, framHeight) = getWidthAndHeight()
                            frame?.let {
                                faceFaceLivenessPreProcessor.preProcess(
                                    it,
                                    input,
                                    frameWidth,
                                    framHeight,
                                    bestEyeDistance,
                                    noseDistance,
                                    gestureType?.toFloat(),
                                    frameDetails
                                )
                            }
                        }

                        "FACE_LIVENESS_POST_PROCESSOR" -> {
                            frame?.let {
                                // The end flag is read at call time, so endExecution affects the
                                // next liveness post-processing call.
                                faceLivenessPostProcessor.postProcess(
                                    input,
                                    it,
                                    shouldEndModelsExecution
                                )
                            }
                        }

                        "FACE_DETECTION_INFERENCE_OBJECT" -> {
                            // These steps ignore what the input holds; it only has to be non-null.
                            faceDetectorPreProcessor.getInferenceObject()
                        }

                        "FACE_CROPPING_INFERENCE_OBJECT" -> {
                            faceCropperPreProcessor.getInferenceObject()
                        }

                        "FACE_LANDMARK_INFERENCE_OBJECT" -> {
                            faceLandmarkDetectorPreProcessor.getInferenceObject()
                        }

                        "FACE_LIVENESS_INFERENCE_OBJECT" -> {
                            faceFaceLivenessPreProcessor.getInferenceObject()
                        }

                        else -> null
                    }
                } else {
                    return null
                }
            }
        }
    }

    // The bitmap is widened by the row padding so its layout matches the plane buffer's stride.
    private fun toBitmap(image: Image): Bitmap {
        val planes = image.planes
        val yBuffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride

        // For a 640-pixel-wide image with pixelStride 4 and rowStride 2624, rowPadding is 64 bytes
        // and bitmapWidth is 656; the padding columns are cropped off again before the flip.
        val rowPadding = planes[0].rowStride - pixelStride * image.width
        val bitmapWidth = image.width + rowPadding / pixelStride

        // copyPixelsFromBuffer fills the padded width row by row, so the buffer must hold at least
        // bitmapWidth × height × 4 bytes.
        val rotatedBitmap = Bitmap.createBitmap(bitmapWidth, image.height, Bitmap.Config.ARGB_8888)
        rotatedBitmap.copyPixelsFromBuffer(yBuffer)
        return flipHorizontally(Bitmap.createBitmap(rotatedBitmap, 0, 0, image.width, image.height))
    }

    fun flipHorizontally(bitmap: Bitmap): Bitmap {
        val matrix = Matrix().apply {
            // Scaling x by -1 about the horizontal centre mirrors left and right in place; the
            // final true turns on filtering.
            postScale(-1.0f, 1.0f, bitmap.width / 2f, bitmap.height / 2f)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Returns (0f, 0f) when no frame has been captured yet.
     */
    private fun getWidthAndHeight(): Pair<Float, Float> {
        val frameWidth = frame?.width?.toFloat() ?: 0f
        val framHeight = frame?.height?.toFloat() ?: 0f
        return Pair(frameWidth, framHeight)
    }

    /**
     * Keeps references to the caller's arrays, so later changes the caller makes to them reach the
     * liveness pre-processor.
     */
    fun updateBestEyeDistance(
        data: FloatArray,
        noseDistance: FloatArray,
        frameDetails: FloatArray
    ) {
        this.bestEyeDistance = data
        this.noseDistance = noseDistance
        this.frameDetails = frameDetails
    }

    fun updateGestureType(data: Int) {
        this.gestureType = data
        // A new gesture zeroes frameDetails but keeps the current eye and nose distances.
        this.frameDetails = FloatArray(2)
    }

    fun updateBestFrame(data: Bitmap) {
        this.bestFrame = data
    }

    // Once the eyes have been seen open, the flag stays set.
    fun isEyesOpen(isEyesOpen: Boolean) {
        if (!this.isEyesOpen) {
            this.isEyesOpen = isEyesOpen
        }
    }

    /**
     * Leaves frame, frameDetails and isEyesOpen as they are; everything else goes back to its
     * starting value.
     */
    fun clearDataOnGestureDetected() {
        gestureType = null
        bestEyeDistance = FloatArray(2)
        noseDistance = FloatArray(2)
        frameNumber = 0f
        bestFrame = null
        shouldEndModelsExecution = false
    }

    fun endExecution(shouldEndModelsExecution: Boolean) {
        this.shouldEndModelsExecution = shouldEndModelsExecution
    }

    /**
     * Read by the cropping pre-processor, and set back to 0 by clearDataOnGestureDetected.
     */
    fun updateFrameNumber(frameNumber: Float) {
        this.frameNumber = frameNumber
    }
}
