/*
 * Runs a selfie verification step in a fixed order: init, then prepareForCapture before the camera
 * writes a mirrored image, then onCaptureSuccess or onCaptureError, then onSubmit. Submitting
 * first uploads the stored file to get a document id, then sends that id to the submit URL through
 * a repository chosen by the API version. Results reach the UI through LiveData flags and one-shot
 * action and toast events, and each upload and submit outcome is sent to analytics. The captured
 * file and its id are shared state: recapture clears both, and a successful submit deletes the
 * file.
 */
package com.valdano.pv.core.viewmodel

import androidx.camera.core.ImageCapture
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.pv.core.contract.PVAnalyticsContract
import com.valdano.pv.core.model.action.SelfieAction
import com.valdano.pv.core.model.metadata.APIMetaData
import com.valdano.pv.core.model.metadata.PVMetaData
import com.valdano.pv.core.repository.IPhonePeVerifiedRepository
import com.valdano.pv.core.repository.apiVersionV1.PVCoreRepository
import com.valdano.pv.core.repository.apiVersionV2.PVCoreRepositoryV2
import com.valdano.pv.core.util.safeLet
import com.valdano.taskmanager.api.TaskManager
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.valdano.kotlin.extension.ui.SingleLiveEvent

class SelfieViewModel(
    private var pvCoreRepository: PVCoreRepository,
    private var pvCoreRepositoryV2: PVCoreRepositoryV2,
) : ViewModel() {

    /**
     * Must be set by init before onSubmit, because uploadImage and submit read its URLs and
     * reading an unset lateinit throws.
     */
    lateinit var action: SelfieAction

    val isImageCaptured: MutableLiveData<Boolean> = MutableLiveData(false)
    val isSubmitting: MutableLiveData<Boolean> = MutableLiveData(false)
    val actionEvent = SingleLiveEvent<BaseSectionAction>()
    val toastEvent = SingleLiveEvent<ToastEvent>()

    /**
     * Set only in init, so any logging call made before init throws.
     */
    private lateinit var analyticsContract: PVAnalyticsContract
    private var capturedImage: File? = null
    /**
     * Document id returned by the upload. Once it is set, onSubmit skips the upload, so a retried
     * submit reuses it. init and onRecapture clear it.
     */
    private var capturedImageGuid: String? = null
    private var apiMetaData: APIMetaData? = null

    enum class ToastEvent {
        CAPTURE_FAILED, UPLOAD_FAILED, SUBMIT_FAILED
    }

    fun init(
        selfieAction: SelfieAction,
        pvMetaData: PVMetaData,
        analyticsContract: PVAnalyticsContract
    ) {
        this.apiMetaData = pvMetaData.apiMetaData
        this.analyticsContract = analyticsContract
        // Clearing the id forces a fresh upload for the new action.
        this.capturedImageGuid = null

        this.action = selfieAction
        this.isImageCaptured.value = false
        this.isSubmitting.value = false
    }

    fun onRecapture() {
        this.isImageCaptured.value = false
        // Deletes the discarded capture before the reference is dropped.
        capturedImage?.delete()
        capturedImage = null
        capturedImageGuid = null
    }

    fun prepareForCapture(outputFile: File): ImageCapture.OutputFileOptions {
        isImageCaptured.value = false

        val metadata = ImageCapture.Metadata()
        // Flags the saved image as horizontally reversed, so the file is mirrored.
        metadata.isReversedHorizontal = true
        val outputFileOptions =
            ImageCapture.OutputFileOptions.Builder(outputFile).setMetadata(metadata).build()
        return outputFileOptions
    }

    fun onCaptureSuccess(outputFile: File) {
        this.capturedImage = outputFile
        this.isImageCaptured.value = true
    }

    fun onCaptureError() {
        this.toastEvent.value = ToastEvent.CAPTURE_FAILED
    }

    fun onSubmit() {
        isSubmitting.value = true

        // A blank id means no upload has succeeded yet. In that case submit runs only from the
        // upload success callback.
        if (capturedImageGuid.isNullOrBlank()) {
            uploadImage { submit() }
        } else {
            submit()
        }
    }

    private fun uploadImage(onUploadSuccess: () -> Unit) {
        val callback = object : ShadowResponseCallback<DocumentMetaData, GenericErrorResponse> {
            override fun onSuccess(successResponse: DocumentMetaData?) {
                // A success response without a documentId counts as a failed upload. It resets
                // isSubmitting and shows the upload toast.
                if (successResponse?.documentId.isNullOrBlank()) {
                    onUploadFailed()
                    logUploadFailureEvent("No documentId received")
                } else {
                    capturedImageGuid = successResponse?.documentId
                    onUploadSuccess()
                    logUploadSuccessEvent()
                }
            }

            override fun onError(errorResponse: GenericErrorResponse?) {
                onUploadFailed()
                logUploadFailureEvent("Code - ${errorResponse?.getGenericErrorCode()}, message - ${errorResponse?.getGenericErrorMessage()}")
            }

        }

        // The upload always goes through the v1 repository, whatever the API version. When safeLet
        // yields null, for example with no upload URL or no captured file, the fallback logs both
        // values and fails the upload.
        safeLet(action.uploadUrl, capturedImage?.absolutePath) { uploadUrl, imagePath ->
            pvCoreRepository.uploadImage(
                uploadUrl,
                imagePath,
                callback
            )
        } ?: run {
            logUploadFailureEvent("Upload Url - ${action.uploadUrl}, imagePath - ${capturedImage?.absolutePath}")
            onUploadFailed()
        }

    }

    private fun onUploadFailed() {
        isSubmitting.value = false
        toastEvent.value = ToastEvent.UPLOAD_FAILED
    }

    private fun submit() {
        val callback = object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
            override fun onSuccess(successResponse: TemplateData?) {
                // A response with no action counts as a submit failure. Its null message is logged
                // as the text "null" through toString in logSubmitFailureEvent.
                val action = successResponse?.data?.action ?: run {
                    onSubmitFailed(null)
                    return
                }

                isSubmitting.value = false
                actionEvent.value = action
                logSubmitSuccessEvent()
                // Only the file is deleted here. capturedImage and capturedImageGuid still hold
                // their values.
                cleanUp()
            }

            override fun onError(errorResponse: GenericErrorResponse?) {
                onSubmitFailed("code - ${errorResponse?.getGenericErrorCode()}, message - ${errorResponse?.getGenericErrorMessage()}")
            }

        }

        // The submit URL and the uploaded id are both needed. If safeLet yields null, the fallback
        // reports a submit failure with both values.
        safeLet(action.submitUrl, capturedImageGuid) { submitUrl, imageId ->
            getRepoBasedOnTheAPIVersion()
                .documentSubmit(submitUrl, imageId, callback)
        } ?: run {
            onSubmitFailed("submitUrl - ${action.submitUrl}, imageId - ${capturedImageGuid}")
        }
    }

    private fun onSubmitFailed(failureLogMsg: String?) {
        isSubmitting.value = false
        toastEvent.value = ToastEvent.SUBMIT_FAILED
        logSubmitFailureEvent(failureLogMsg)
    }

    private fun logUploadSuccessEvent() {
        analyticsContract.sendEvent("PV_SELFIE_UPLOAD_SUCCEEDED", hashMapOf())
    }

    private fun logUploadFailureEvent(msg: String) {
        analyticsContract.sendEvent(
            "PV_SELFIE_UPLOAD_FAILED",
            hashMapOf("ERROR_MESSAGE" to msg)
        )
    }

    private fun logSubmitSuccessEvent() {
        analyticsContract.sendEvent("PV_SELFIE_SUBMIT_SUCCEEDED", hashMapOf())
    }

    private fun logSubmitFailureEvent(msg: String?) {
        analyticsContract.sendEvent(
            "PV_SELFIE_SUBMIT_FAILED",
            hashMapOf("ERROR_MESSAGE" to msg.toString())
        )
    }

    /**
     * Deletion runs on the IO context inside viewModelScope, so it is cancelled if the ViewModel
     * is cleared first. Any exception from delete is swallowed. The returned Job lets callers wait
     * for it.
     */
    fun cleanUp(): Job = viewModelScope.launch(TaskManager.ioContext) {
        try {
            capturedImage?.delete()
        } catch (ex: Exception) {
        }
    }

    /**
     * "v2" selects the V2 repository. "v1", missing metadata or any other string uses the v1
     * repository.
     */
    private fun getRepoBasedOnTheAPIVersion(): IPhonePeVerifiedRepository =
        when (apiMetaData?.apiVersion) {
            "v1" -> {
                pvCoreRepository
            }
            "v2" -> {
                pvCoreRepositoryV2
            }
            else -> {
                pvCoreRepository
            }
        }

}
