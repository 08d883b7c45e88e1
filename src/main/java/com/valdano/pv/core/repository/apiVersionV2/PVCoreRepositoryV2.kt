/*
 * Exposes the verification repository's operations as callback-style calls. Each call launches on
 * the shared TaskManager I/O scope, asks the network repository for a request object, and has that
 * request processed with a response callback that wraps the caller's ShadowResponseCallback. Most
 * calls build the request inside the coroutine, but harmonyResultSubmit builds it on the calling
 * thread first. Analytics stay null until provideAnalyticsUtil is called, and
 * FetchTemplateResponseCallback is the only callback that receives this repository itself.
 * makeNetworkCallForEdge is the one suspending path: it processes its request synchronously and
 * returns a flattened success flag and body.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.google.gson.Gson
import com.valdano.base.section.model.MultiPartErrorResponse
import com.valdano.base.section.model.SectionRefreshResponse
import com.valdano.base.section.model.TemplateData
import com.valdano.base.section.model.actions.BaseSectionAction
import com.valdano.base.section.model.actions.ValidationAction
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.section.SectionRefreshRequest
import com.valdano.base.section.model.request.section.SectionSubmitRequest
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.harmony_internal.sdk.data.NetworkHelperResponse
import com.valdano.network.base.pil.response.NetworkResponse
import com.valdano.pv.core.contract.PVAnalyticsContract
import com.valdano.pv.core.model.action.APICallAction
import com.valdano.pv.core.model.action.InitiateOCRAction
import com.valdano.pv.core.model.action.PVAPICallContext
import com.valdano.pv.core.model.request.LivenessSubmitRequest
import com.valdano.pv.core.repository.IPhonePeVerifiedRepository
import com.valdano.pv.core.util.analytics.PVAnalyticsUtil
import com.valdano.taskmanager.api.TaskManager
import kotlinx.coroutines.launch

/**
 * Facade in front of the network repository
 */
class PVCoreRepositoryV2 (
    private val networkRepository: PVCoreNetworkRepositoryV2,
    private val gson: Gson,
) : IPhonePeVerifiedRepository {
    /**
     * Null until provideAnalyticsUtil is called, so any reader must handle the null case. Internal
     * visibility keeps access within this module.
     */
    internal var pvAnalyticsUtil: PVAnalyticsUtil? = null

    /**
     * Each call replaces any earlier util with a new one built around the given contract.
     */
    fun provideAnalyticsUtil(pvAnalyticsContract: PVAnalyticsContract) {
        pvAnalyticsUtil = PVAnalyticsUtil(pvAnalyticsContract)
    }

    override fun fetchTemplate(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>) {
        // Returns at once. The caller learns the outcome only through shadowResponseCallback,
        // after the launched work has run.
        TaskManager.taskIO.launch {
            val request =
                networkRepository.fetchTemplate()
            // Unlike every other call here, the callback also receives this repository, so it can
            // reach this instance, including pvAnalyticsUtil.
            request.fetchTemplateProcessAsync(
                FetchTemplateResponseCallback(this@PVCoreRepositoryV2, shadowResponseCallback)
            )
        }
    }

    override fun harmonyResultSubmit(
        request: LivenessSubmitRequest,
        apiContext: PVAPICallContext,
        responseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
    ) {
        // The request is built synchronously on the caller's thread, so an exception while
        // building it reaches the caller directly instead of surfacing inside the coroutine. Only
        // the processing is deferred.
        val networkRequest =
            networkRepository.harmonyResultSubmit(request, apiContext)
        // Processing goes through processHarmonyResultSubmit with the request passed as an
        // argument. Most other calls instead invoke a process method on the request itself.
        TaskManager.taskIO.launch { processHarmonyResultSubmit(networkRequest,
            HarmonyResultSubmitResponseCallback(responseCallback)
        ) }
    }

    override fun submitSection(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        sectionInputData: SectionSubmitRequest.SectionInputData
    ) {
        TaskManager.taskIO.launch {
            val request =
                networkRepository.sectionSubmit(sectionInputData)
            request.submitSectionProcessAsync(
                SubmitSectionCallback(shadowResponseCallback)
            )
        }
    }

    override fun actionValidate(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        action: ValidationAction
    ) {
        TaskManager.taskIO.launch {
            // This is the only call that uses the injected Gson instance; it is handed to the
            // network repository together with the action.
            val request =
                networkRepository.validateAction(gson, action)
            request.actionValidateProcessAsync(
                ActionValidateResponseCallback(shadowResponseCallback)
            )
        }
    }

    override fun resendOtp(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        resendOtpUrl: String
    ) {
        TaskManager.taskIO.launch {
            val request =
                networkRepository.resendOtp(resendOtpUrl)
            request.resendOtpProcessAsync(
                ResendOtpResponseCallback(shadowResponseCallback)
            )
        }
    }

    override fun validateOtp(
        shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        otp: String, validateUrl: String
    ) {
        TaskManager.taskIO.launch {
            // The let only scopes the built request as it; the flow is the same as in the other
            // calls.
            networkRepository
                .validateOtp(otp, validateUrl).let {
                it.validateOtpProcessAsync(
                    ValidateOtpCallback(shadowResponseCallback)
                )
            }
        }
    }

    override fun refreshSection(
        shadowResponseCallback: ShadowResponseCallback<SectionRefreshResponse, MultiPartErrorResponse>,
        sectionRefreshInputData: SectionRefreshRequest.SectionRefreshInputData,
        url: String, mappingId: String, isMultiPartRequest: Boolean
    ) {
        TaskManager.taskIO.launch {
            val request =
                networkRepository.refreshSection(url, sectionRefreshInputData, mappingId)
            // This call is typed differently from most: success arrives as SectionRefreshResponse
            // and errors as MultiPartErrorResponse, rather than TemplateData and
            // GenericErrorResponse.
            processRefreshSection(request,
                RefreshSectionResponseCallback(shadowResponseCallback)
            )
        }
    }

    override fun onMediaUpload(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        callback: ShadowResponseCallback<DocumentMetaData, GenericErrorResponse>
    ) {
        TaskManager.taskIO.launch {
            val request =
                networkRepository.onMediaUploadWidget(baseWidgetApiMetaData)
            // A successful widget media upload is reported to the callback as DocumentMetaData,
            // not TemplateData.
            processOnMediaUpload(request,
                MediaUploadResponseCallback(callback)
            )
        }
    }

    override fun performOCR(
        responseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>,
        action: InitiateOCRAction
    ) {
        TaskManager.taskIO.launch {
            val request = networkRepository.performOCR(action)
            // The OCR outcome comes back through the same TemplateData and GenericErrorResponse
            // callback types used by section submit and validation.
            processPerformOCR(request,
                PerformOCRResponseCallback(responseCallback)
            )
        }
    }

    override fun handleAPICallAction(
        action: APICallAction,
        subscribedFieldDataMap: HashMap<String, FieldData>?,
        shadowResponseCallback: ShadowResponseCallback<BaseSectionAction, GenericErrorResponse>,
    ) {
        TaskManager.taskIO.launch {
            // subscribedFieldDataMap may be null and is passed on unchanged. A successful result
            // is delivered as a BaseSectionAction rather than a template.
            val request =
                networkRepository.handleAPICallAction(action, subscribedFieldDataMap)
            request.handleApiCallActionProcessAsync(
                HandleApiCallActionResponseCallback(shadowResponseCallback)
            )
        }
    }

    override fun uploadImage(
        uploadUrl: String, imagePath: String,
        callback: ShadowResponseCallback<DocumentMetaData, GenericErrorResponse>
    ) {
        TaskManager.taskIO.launch {
            // uploadUrl and imagePath are forwarded as given. Success is reported as
            // DocumentMetaData, the same as onMediaUpload.
            val request =
                networkRepository.uploadImage(uploadUrl, imagePath)
            request.uploadImageProcessAsync(
                UploadImageCallback(callback)
            )
        }
    }

    override fun documentSubmit(
        submitUrl: String,
        documentId: String,
        callback: ShadowResponseCallback<TemplateData, GenericErrorResponse>
    ) {
        TaskManager.taskIO.launch {
            // The document is identified by documentId and sent to submitUrl. The response is
            // delivered as TemplateData.
            val request =
                networkRepository.documentSubmit(submitUrl, documentId)
            request.documentSubmitProcessAsync(
                DocumentSubmitResponseCallback(callback)
            )
        }
    }
    /**
     * This method suspends and returns a value instead of using a callback. It also does not
     * launch on the task scope, so it runs in the caller's coroutine context.
     */
    override suspend fun <T> makeNetworkCallForEdge(endpoint: String, body: T?): NetworkHelperResponse {
        // The result of processSync is cast to NetworkResponse, so any other type throws
        // ClassCastException here. For example, a successful call becomes
        // NetworkHelperResponse(true, the response's toString text).
        return (networkRepository.makeNetworkCallForEdge(endpoint, body).processSync() as NetworkResponse).let {
            NetworkHelperResponse(it.isSuccess, it.response.toString())
        }
    }
}
