/*
 * Drives a liveness check from device-constraint gating through frame uploads to the final result
 * submission. The host calls initAction and initVM before startLivenessDetection. This is needed
 * because the runner and section action handler are lateinit, and the action supplies constraints,
 * upload URLs and the API context. Each matched gesture frame is compressed, uploaded and recorded
 * on the runner. When liveness completes, the best frame is uploaded with a bounded retry, and its
 * document ID is sent together with every gesture's document ID in one submit request. Results
 * reach the UI through loadingState strings and the two single-shot events, while
 * numberOfTimesRetiredBestFrame and the runner's stored IDs carry state between these steps.
 */
package com.valdano.pv.core.liveness.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valdano.base.section.SectionViewModel
import com.valdano.base.section.model.SectionActionHandler
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.harmony_core.sdk.data.model.ExecutionInput
import com.valdano.pv.core.liveness.constraint.PVConstraintResult
import com.valdano.pv.core.liveness.constraint.PVConstraintsResolver
import com.valdano.pv.core.liveness.constraint.model.PVBaseConstraint
import com.valdano.pv.core.liveness.helper.PVBitmapHelper
import com.valdano.pv.core.model.action.OpenBottomSheetActionV2
import com.valdano.pv.core.model.action.PVLivenessAction
import com.valdano.pv.core.model.liveness.PVGestureData
import com.valdano.pv.core.model.request.LivenessSubmitRequest
import com.valdano.pv.core.repository.IPhonePeVerifiedRepository
import com.valdano.pv.core.ui.popup.infoListBottomSheet.IInfoListBottomSheetCustomClickCallback
import com.valdano.pv.core.ui.popup.infoListBottomSheet.InfoListBottomSheet
import com.valdano.pv.liveness.dataprovider.PVHarmonyDataProvider
import com.valdano.pv.liveness.edgeExecutor.PVEdgeUsecaseExecutor
import com.valdano.pv.liveness.processors.PVProcessorProvider
import com.valdano.taskmanager.api.TaskManager
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.valdano.kotlin.extension.ui.SingleLiveEvent

/**
 * Takes its collaborators through an internal constructor; the processor provider is both wrapped
 * into the runner's execution input and queried directly for eye state and gesture resets.
 */
class PVLivenessDetectionVM internal constructor(
    val processorProvider: PVProcessorProvider,
    val deviceConstraintsResolver: PVConstraintsResolver,
    val usecaseExecutor: PVEdgeUsecaseExecutor,
    internal val bitmapHelper: PVBitmapHelper,
) : ViewModel() {

    lateinit var sectionActionHandler: SectionActionHandler

    /**
     * Supplies device restrictions, best-frame upload URL and retry settings, and the submit API
     * context; every read of it is null-safe, so an unset action makes those steps quietly skip.
     */
    var action: PVLivenessAction?  = null
        private set
    private var dataProvider: PVHarmonyDataProvider? = null
    internal var repository: IPhonePeVerifiedRepository? = null
        private set
    var dialog: InfoListBottomSheet?= null
    /**
     * Created in initVM; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var runner: PVEdgeModelsRunner

    /**
     * Holds plain status strings: LOADING while the best frame is uploaded or a submit asked for a
     * loader, ERROR when the submit fails.
     */
    val loadingState: ObservableField<String> = ObservableField()
    /**
     * Actions for the host to run: constraint-failure actions, best-frame failure actions and
     * negative cases that are not bottom sheets.
     */
    val executeShadowAction: SingleLiveEvent<BaseSectionAction> = SingleLiveEvent()
    /**
     * Emits the action from a successful submit response, which may be null.
     */
    val onAllGesturesDetected: SingleLiveEvent<BaseSectionAction> = SingleLiveEvent()
    /**
     * Counts best-frame upload attempts against the retry limit; starts at 1, is set to 0 after a
     * successful upload or submit and back to 1 once retries run out.
     */
    var numberOfTimesRetiredBestFrame: Int = 1

    fun initAction(action: PVLivenessAction) {
        this.action = action
    }

    internal fun initVM(
        context: Context,
        sectionViewModel : SectionViewModel,
        dataProvider: PVHarmonyDataProvider,
        repository: IPhonePeVerifiedRepository
    ) {
        this.repository = repository
        this.dataProvider = dataProvider
        this.sectionActionHandler = sectionViewModel.sectionActionHandler
        // Builds a new runner on every call, so gesture details and the best-frame ID held by an
        // earlier runner are not carried over.
        this.runner = PVEdgeModelsRunner(this, sectionViewModel)
        this.runner.attachLivenessDetectorCallback(context, sectionViewModel)
    }

    fun startLivenessDetection(
        context: Context,
    ) {
        val constraintResult = resolveConstraints(action?.deviceRestrictions)
        // When constraints fail, the resolver's action is emitted if present; a failed result
        // without an action leaves detection unstarted and emits nothing.
        if (constraintResult.isResolved && dataProvider != null) {
            runner.executeGesture(
                executionInput = ExecutionInput(
                    processorProvider = processorProvider,
                    dataProvider = dataProvider!!
                ),
                context = context,
            )
        } else {
            constraintResult.action?.let {
                executeShadowAction.value = it
            }
        }
    }

    fun resolveConstraints(deviceRestrictions: ArrayList<PVBaseConstraint>?) : PVConstraintResult {
        // Null or empty restrictions count as resolved with no action, so detection can start.
        return if(!deviceRestrictions.isNullOrEmpty()) {
            deviceConstraintsResolver.isAllConstraintsAreMet(deviceRestrictions)
        }
        else {
            PVConstraintResult(true, null)
        }
    }

    fun onGestureDetectedVM(frame: Bitmap, gestureType: Int, context: Context) {
        // The detector reports frames for any gesture; only one whose type matches the runner's
        // current gesture code is uploaded, and none are when no gesture is active.
        val gestureInfo = runner.getCurrentGesture() ?: return

        if (gestureInfo.code != gestureType) {
            return
        }

        // After compression the processor's gesture type is reset to 0 before uploading, and the
        // runner records the returned ID in a coroutine; on upload error that ID is an empty
        // string, and with a blank gesture URL the callback never fires.
        bitmapHelper.writeBitmapToFileAndCompress(frame, context) { compressedFile ->
            processorProvider.updateGestureType(0)
            uploadFrame(
                compressedFile = compressedFile,
                uploadUrl = gestureInfo.uploadUrl,
            ) { documentId ->
                viewModelScope.launch {
                    runner.updateGestureDetail(documentId = documentId, frame = frame, context = context, gesture = gestureInfo, gestureType = gestureType)
                }
            }
        }
    }

    fun onLivenessCompleted(frame: Bitmap, context: Context) {
        // Runs on the IO context; the closed-eyes check only posts the configured failure message
        // on the UI context and does not stop the upload that follows.
        viewModelScope.launch(TaskManager.ioContext) {
            if (!processorProvider.isEyesOpen) {
                withContext(TaskManager.uiContext) {
                    runner.onGestureDetectionFailed.value = action?.bestFrame?.retryDetail?.failureMessage
                }
            }
            bitmapHelper.writeBitmapToFileAndCompress(
                frame,
                context,
            ) { compressedFile ->
                loadingState.set("LOADING")

                uploadFrame(
                    compressedFile = compressedFile,
                    uploadUrl = action?.bestFrame?.uploadUrl,
                ) { documentId ->
                    if (!documentId.isNullOrBlank()) {
                        runner.bestFrameDocumentId = documentId
                        numberOfTimesRetiredBestFrame = 0
                        submitLiveness()
                    } else {
                        handleBestFrameUploadFailure(
                            frame = frame,
                            context = context,
                        )
                    }
                }
            }
        }
    }

    fun handleBestFrameUploadFailure(
        frame: Bitmap,
        context: Context,
    ) {
        // With the default limit 2 and the counter at its initial 1, the first failure raises it
        // to 2 and re-runs onLivenessCompleted with the same frame; the second finds 2 not below 2
        // and gives up. Once a successful upload has set the counter to 0, the same limit allows
        // two re-runs.
        val maximumRetries =
            action?.bestFrame?.retryDetail?.numberOfRetriesAllowed
                ?: 2
        if (numberOfTimesRetiredBestFrame < maximumRetries) {
            numberOfTimesRetiredBestFrame++
            onLivenessCompleted(
                frame = frame,
                context = context,
            )

        } else {
            // Retries exhausted: reset the counter and surface the configured failure
            numberOfTimesRetiredBestFrame = 1
            viewModelScope.launch(TaskManager.getUIDispatcher()) {
                // A configured failure action wins; the failure message is posted only when no
                // action exists, and nothing happens if both are missing.
                action?.bestFrame?.retryDetail?.failureAction?.let {
                    executeShadowAction.value = it
                } ?: kotlin.run {
                    action?.bestFrame?.retryDetail?.failureMessage?.let {
                        runner.onGestureDetectionFailed.value = it
                    }
                }
            }

        }
    }

    /**
     * Shows an OpenBottomSheetActionV2 as an info-list sheet whose custom button asks the caller
     * to retry and whose shadow-action button stops the runner; any other action goes to the host
     * through executeShadowAction.
     */
    fun handleNegativeCases(
        action: BaseSectionAction,
        context: Context,
        sectionViewModel : SectionViewModel,
        onRetry : (Boolean) -> Unit
    ) {

        viewModelScope.launch(TaskManager.uiContext) {
            if(action is OpenBottomSheetActionV2) {
                dialog = InfoListBottomSheet(
                    context,
                    sectionViewModel = sectionViewModel,
                    object : IInfoListBottomSheetCustomClickCallback {
                        override fun onCustomClick() {
                            onRetry(true)
                        }

                        override fun onShadowActionClick() {
                            runner.terminateExecution();
                        }

                    },
                )
                dialog?.show(action)
            }
            else executeShadowAction.value = action;
        }
    }

    /**
     * Reports the uploaded document ID on success, which can be null, and an empty string on
     * error; a null or blank URL returns without calling back, so the caller's continuation never
     * runs.
     */
    private fun uploadFrame(
        compressedFile: File,
        uploadUrl : String?,
        callback : (String?) -> Unit,
    ) {
        if(uploadUrl.isNullOrBlank()) return;
        repository?.uploadImage(uploadUrl = uploadUrl, imagePath = compressedFile.absolutePath, callback = object : ShadowResponseCallback<DocumentMetaData, GenericErrorResponse> {
            override fun onSuccess(successResponse: DocumentMetaData?) {
                callback(successResponse?.documentId)
            }

            override fun onError(errorResponse: GenericErrorResponse?) {
                callback("")
            }
        })
    }

    fun submitLiveness(showLoader: Boolean = false) {
        if(showLoader) loadingState.set("LOADING")
        // Without an API context the submit is skipped, even if the loader was already set above.
        val apiCallContext = action?.apiCallContext ?: return

        val currentLivenessGestures = HashMap<String, String>()

        // Maps each gesture key to its uploaded document ID; every value in runner.gestureDetails
        // must be a PVGestureData or the cast throws.
        for (i in runner.gestureDetails) {
            currentLivenessGestures[i.key] = (i.value as PVGestureData)
                .documentId
        }

        // Detection and confidence are fixed at true and 100; the request carries only document
        // IDs, not image data.
        val submitRequest = LivenessSubmitRequest(
            isLivenessDetected = true,
            confidence = 100,
            gesturesFrame = currentLivenessGestures,
            bestFrame = runner.bestFrameDocumentId,
        )

        viewModelScope.launch(TaskManager.ioContext) {
            repository?.harmonyResultSubmit(
                request = submitRequest,
                apiContext = apiCallContext,
                responseCallback = object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
                    // Clears the stored best-frame ID, gesture details, retry counter and
                    // processor data so a later run starts empty, then hands the response's next
                    // action to the host.
                    override fun onSuccess(successResponse: TemplateData?) {
                        sendEvent("LIVENESS_SUBMIT_SUCCESS", null)
                        runner.bestFrameDocumentId = ""
                        runner.gestureDetails = hashMapOf()
                        numberOfTimesRetiredBestFrame = 0
                        processorProvider.clearDataOnGestureDetected()
                        onAllGesturesDetected.value = successResponse?.data?.action
                    }

                    override fun onError(errorResponse: GenericErrorResponse?) {
                        // Prefers code over errorCode and message over errorMessage, falling back
                        // to empty strings so the analytics map holds no null values.
                        val errorCode = errorResponse?.code ?: errorResponse?.errorCode ?: ""
                        val errorMessage =
                            errorResponse?.message ?: errorResponse?.errorMessage ?: ""
                        sendEvent(
                            "LIVENESS_SUBMIT_FAILURE",
                            data = hashMapOf(
                                "ERROR_CODE" to errorCode,
                                "ERROR_MESSAGE" to errorMessage
                            )
                        )
                        loadingState.set("ERROR")
                    }
                }
            )
        }
    }

    fun sendEvent(eventType: String, data: HashMap<String, Any>?) {
        // Relies on initVM having set sectionActionHandler first.
        sectionActionHandler.sendAnalyticsEvent(eventType, data)
    }
}
