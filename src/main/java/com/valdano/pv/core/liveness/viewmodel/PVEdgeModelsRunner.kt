/*
 * Drives a multi-gesture liveness check. It pre-warms the Harmony use case, runs it with the
 * current gesture's timeout, and turns the response into either a best-frame completion or a
 * failure message. Progress is kept in gestureExecutionCounter, which indexes the action's gesture
 * list. updateGestureDetail advances it after each uploaded frame and ends the processor execution
 * after the last gesture. Upload failures are retried per gesture type, with counts kept in
 * gestureDetails, before a bottom sheet, shadow action or message is shown, while
 * attachLivenessDetectorCallback routes post-processor events to the view model and processor
 * provider.
 */
package com.valdano.pv.core.liveness.viewmodel

import android.content.Context
import android.graphics.Bitmap

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope

import com.valdano.base.section.SectionViewModel
import com.valdano.harmony_core.sdk.data.enums.FailureReason
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.harmony_core.sdk.data.model.FailureHarmonyResponse
import com.valdano.harmony_core.sdk.data.model.HarmonyResponse
import com.valdano.harmony_core.sdk.data.model.SuccessHarmonyResponse
import com.valdano.harmony_internal.sdk.Harmony
import com.valdano.pv.core.model.action.BaseGestureSuccessData
import com.valdano.pv.core.model.action.OpenBottomSheetActionV2
import com.valdano.pv.core.model.action.PVGestureInfo
import com.valdano.pv.core.model.asset.AssetDetail
import com.valdano.pv.core.model.liveness.PVGestureData
import com.valdano.pv.core.ui.popup.infoListBottomSheet.InfoListBottomSheet
import com.valdano.pv.liveness.processors.postprocessors.IFaceCropperCallback
import com.valdano.pv.liveness.processors.postprocessors.ILivenessDetectorCallback
import com.valdano.taskmanager.api.TaskManager

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.valdano.kotlin.extension.ui.SingleLiveEvent

class PVEdgeModelsRunner(val vm: PVLivenessDetectionVM, val sectionViewModel: SectionViewModel) {

    // index of the gesture currently being executed
    var gestureExecutionCounter = 0
    // holds data related to a gesture for the duration
    // of the liveness process
    var gestureDetails: HashMap<String, PVGestureData> = hashMapOf()
    /**
     * Falls back to an empty id when the action or use case is absent; pre-warm, execution and
     * termination all use this same id.
     */
    private val useCaseId = vm.action?.useCase?.useCaseId ?: ""

    /**
     * An empty string is posted on pre-warm failure and abrupt termination, and null when no
     * best-frame failure message is configured.
     */
    val onGestureDetectionFailed: SingleLiveEvent<String?> = SingleLiveEvent()
    /**
     * Pair of the gesture's delay in milliseconds and its success data, posted each time a frame
     * upload returns a document id.
     */
    val onGestureDetected: SingleLiveEvent<Pair<Long, BaseGestureSuccessData?>> = SingleLiveEvent()
    var bestFrameDocumentId: String = ""

    val message = ObservableField<String>()
    val assetDetail = ObservableField<AssetDetail>()
    /**
     * Set only when the exhausted retry's failure action is an OpenBottomSheetActionV2.
     */
    var dialog: InfoListBottomSheet? = null
    /**
     * Goes from LOADING to either SUCCESSFUL or ERROR around the pre-warm call in executeGesture.
     */
    val preWarmLoadingState: ObservableField<String> = ObservableField<String>()

    fun getCurrentGesture(): PVGestureInfo? {
        // Looks up the gesture at gestureExecutionCounter; null when there is no action.
        return vm.action?.getGestureByIndex(gestureExecutionCounter)
    }

    fun executeGesture(executionInput: ExecutionInput, context: Context,) {
        // With no current gesture nothing runs, so no loading state or failure event is emitted.
        val currentGesture = getCurrentGesture() ?: return
        // The processor provider and UI are set for the gesture before the coroutine starts, so
        // they do not wait for pre-warm to finish.
        vm.processorProvider.updateGestureType(currentGesture.code)
        updateUIDataForGesture(currentGesture)
        vm.viewModelScope.launch(TaskManager.htContext) {
            preWarmLoadingState.set("LOADING")

            /**
             * First run preWarmUseCase, if preWarm is executed successfully,
             * then only we should execute the flow.
             */
            val preWarmResult = Harmony.instance.preWarmUseCase(useCaseId)
            // Any non-success response stops here, so the use case is never executed; postValue is
            // used because this coroutine runs on TaskManager.htContext, not the UI dispatcher.
            if (preWarmResult !is SuccessHarmonyResponse) {
                vm.sendEvent("LIVENESS_PRE_WARM_FAILURE", null)
                preWarmLoadingState.set("ERROR")
                onGestureDetectionFailed.postValue("")
                return@launch
            }

            vm.sendEvent("LIVENESS_PRE_WARM_SUCCESS", null)
            preWarmLoadingState.set("SUCCESSFUL")
            // The gesture's timeout is passed to the executor, and await suspends this coroutine
            // until the response arrives.
            val result = vm.usecaseExecutor.executeAsync(
                useCaseId, vm.viewModelScope, executionInput, currentGesture.timeout
            ).await()
            processResult(result, currentGesture, context)
        }
    }

    /**
     * Maps the final response to completion with the best frame or to a failure message; responses
     * of any other type are ignored.
     */
    private fun processResult(
        result: HarmonyResponse,
        gesture: PVGestureInfo,
        context: Context
    ) {
        if (result is FailureHarmonyResponse) {
            // Switches to the UI dispatcher so the event can be set through value rather than
            // postValue.
            vm.viewModelScope.launch(TaskManager.getUIDispatcher()) {
                val errorCodeMap = HashMap<String, Any>()
                errorCodeMap["ERROR_CODE"] = result.failureReason
                vm.sendEvent("LIVENESS_FAILED", errorCodeMap)
                // TIMED_OUT and every other reason show the gesture's detectionFailure text; only
                // ABRUPT_TERMINATION yields an empty message.
                val message = when (result.failureReason) {
                    FailureReason.TIMED_OUT -> {
                        gesture.detectionFailure
                    }

                    FailureReason.ABRUPT_TERMINATION -> {
                        ""
                    }

                    else -> {
                        gesture.detectionFailure
                    }
                }
                onGestureDetectionFailed.value = message
            }
        } else if (result is SuccessHarmonyResponse) {
            vm.sendEvent("LIVENESS_SUCCESS", null)
            // A success response is not enough by itself: the processor provider must also hold a
            // best frame, otherwise the best-frame retry message is emitted, or null if unset.
            val bestFrame = vm.processorProvider.bestFrame
            if (bestFrame != null) {
                vm.sendEvent("LIVENESS_BEST_FRAME_FOUND", null)
                vm.onLivenessCompleted(bestFrame, context)

            } else {
                vm.viewModelScope.launch(TaskManager.getUIDispatcher()) {
                    onGestureDetectionFailed.value =
                        vm.action?.bestFrame?.retryDetail?.failureMessage
                }
            }
        }
    }

    private fun updateUIDataForGesture(gesture: PVGestureInfo) {
        message.set(gesture.info)
        assetDetail.set(gesture.assetDetail)
    }

    /**
     * Stores the document id of the uploaded frame for the gesture and moves to the
     * next gesture if further gestures are present; once all gestures are done it
     * calls endExecution. A missing document id is handled as an upload failure.
     */
    suspend fun updateGestureDetail(
        documentId: String?,
        frame: Bitmap,
        gestureType: Int,
        context: Context,
        gesture: PVGestureInfo
    ) {
        // Null or blank ids, such as "" or "  ", go to the retry path and do not advance the
        // counter.
        if (documentId.isNullOrBlank()) {
            handleUploadFailure(gesture, context, gestureType, frame)
            return
        }
        // Keyed by gesture type, so a later success for the same type replaces the stored entry.
        gestureDetails[gesture.type] = PVGestureData(documentId)
        withContext(TaskManager.getUIDispatcher()) {
            onGestureDetected.postValue(
                Pair<Long, BaseGestureSuccessData?>(
                    gesture.timeDelayInMs,
                    gesture.detectionSuccess
                )
            )
            // Example: with 3 gestures, counters 0 and 1 advance to the next gesture; at counter
            // 2, 2 + 1 < 3 fails and endExecution(true) is called. A missing action gives size 0,
            // so execution ends at once.
            if (gestureExecutionCounter + 1 < (vm.action?.getGesturesSize() ?: 0)) {
                gestureExecutionCounter++
                val currentGesture = getCurrentGesture()
                if (currentGesture != null) {
                    // The UI text and the processor's gesture type move to the new gesture
                    // together.
                    updateUIDataForGesture(currentGesture)
                    vm.processorProvider.updateGestureType(currentGesture.code)
                }
            } else {
                vm.processorProvider.endExecution(true)
            }
        }
    }

    // Retries the gesture until the allowed retries are used up, then shows the failure action or message
    private suspend fun handleUploadFailure(
        gesture: PVGestureInfo,
        context: Context,
        gestureType: Int,
        frame: Bitmap
    ) {
        // A gesture type with no stored data starts from a fresh PVGestureData.
        var gestureData: PVGestureData? = if (gestureDetails.containsKey(gesture.type)) {
            gestureDetails[gesture.type]
        } else {
            PVGestureData()
        }
        if (gestureData != null) {
            // Defaults to 2 allowed retries when there is no retry detail. If the count starts at
            // 0, failures at counts 0 and 1 retry, and the third failure falls through to the
            // failure handling.
            if (gestureData.numberOfTimesRetired < gesture.retryDetail?.numberOfRetriesAllowed ?: 2) {
                gestureData.numberOfTimesRetired++
                vm.onGestureDetectedVM(frame, gestureType, context)
                // Written back so that a newly created entry keeps its count for the next failure.
                gestureDetails[gesture.type] = gestureData
            } else {
                // Resets the entry so a later attempt for this gesture type gets the full retry
                // allowance again.
                gestureDetails[gesture.type] = PVGestureData()
                withContext(TaskManager.getUIDispatcher()) {
                    if (gesture.retryDetail?.failureAction != null) {
                        // A bottom-sheet action opens a sheet whose buttons either re-arm this
                        // gesture or terminate execution; any other action is forwarded as a
                        // shadow action, and the gesture is re-armed immediately.
                        if (gesture.retryDetail?.failureAction is OpenBottomSheetActionV2) {
                            dialog = InfoListBottomSheet(
                                context,
                                sectionViewModel,
                                GestureRetryClickCallback(this@PVEdgeModelsRunner, gesture),
                            )
                            dialog?.show(gesture.retryDetail?.failureAction as OpenBottomSheetActionV2)
                        } else {
                            vm.executeShadowAction.value = gesture.retryDetail?.failureAction
                            vm.processorProvider.updateGestureType(gesture.code)
                        }
                    } else {
                        // Without a failure action, only a configured failureMessage is emitted;
                        // if both are missing, nothing is shown.
                        gesture.retryDetail?.failureMessage?.let {
                            onGestureDetectionFailed.value = it
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any callbacks already set on both post-processors; the context and sectionViewModel
     * passed here are used for every later negative case and gesture event.
     */
    fun attachLivenessDetectorCallback(context: Context, sectionViewModel: SectionViewModel) {
        vm.processorProvider.faceLivenessPostProcessor.callback = object :
            ILivenessDetectorCallback {
            override suspend fun onNegativeCasesDetected(
                errorCode: Int?,
                onRetry: (Boolean) -> Unit
            ) {
                // Error codes with no configured negative case are ignored, and onRetry is not
                // called for them.
                vm.action?.negativeCases?.get(errorCode)?.let {
                    vm.handleNegativeCases(
                        it,
                        context,
                        sectionViewModel,
                        onRetry
                    )
                }
            }

            override fun onGestureDetected(frame: Bitmap, gestureType: Int) {
                // Uses the context captured at attach time.
                vm.onGestureDetectedVM(frame, gestureType, context)
            }

            override fun updateBestEyeDistance(
                data: FloatArray,
                noseDistance: FloatArray,
                frameDetails: FloatArray
            ) {
                vm.processorProvider.updateBestEyeDistance(
                    data,
                    noseDistance,
                    frameDetails
                )
            }

            override fun updateBestFrame(frame: Bitmap) {
                vm.processorProvider.updateBestFrame(frame)
            }

            override fun isEyesOpen(isEyesOpen: Boolean) {
                vm.processorProvider.isEyesOpen(isEyesOpen)
            }
        }
        // Negative cases from the face cropper are handled in the same way as those from the
        // liveness detector.
        vm.processorProvider.faceCropperPostProcessor.callback = object : IFaceCropperCallback {
            override suspend fun onNegativeCasesDetected(
                errorCode: Int?,
                onRetry: (Boolean) -> Unit
            ) {
                vm.action?.negativeCases?.get(errorCode)?.let {
                    vm.handleNegativeCases(
                        it,
                        context,
                        sectionViewModel,
                        onRetry
                    )
                }
            }

            override fun updateFrameNumber(frameNumber: Float) {
                vm.processorProvider.updateFrameNumber(frameNumber)
            }
        }
    }

    /**
     * Only requests termination; gestureExecutionCounter and gestureDetails are left unchanged.
     */
    fun terminateExecution() {
        // Not the view model's scope: the fragment calls this from onDestroy, after that scope is
        // cancelled.
        TaskManager.taskIO.launch {
            Harmony.instance.terminateUseCaseExecution(useCaseId)
        }
    }
}
