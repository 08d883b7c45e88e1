/*
 * Runs the verification flow's server calls through one shared path. Each public method asks
 * PVCoreNetworkRepository to build a GenericRestData request, often wraps the caller's callback to
 * adapt, log or check the result, and passes both to processRequest. processRequest launches on
 * the TaskManager.taskUI scope, serializes the request with the lazily created Gson and sends it
 * through the network held in PVNetworkHolder. It then parses the reply into the callback's
 * success or error type. makeNetworkCallForEdge turns this callback flow into a suspend call, and
 * provideAnalyticsUtil must run before fetchTemplate if its init events are to be logged.
 */
package com.valdano.pv.core.repository.apiVersionV1

import com.google.gson.Gson
import com.google.gson.JsonArray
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
import com.valdano.pv.core.contract.PVAnalyticsContract
import com.valdano.pv.core.contract.PVNetworkContract
import com.valdano.pv.core.model.action.APICallAction
import com.valdano.pv.core.model.action.InitiateOCRAction
import com.valdano.pv.core.model.action.PVAPICallContext
import com.valdano.pv.core.model.request.LivenessSubmitRequest
import com.valdano.pv.core.network.PVNetworkHolder
import com.valdano.pv.core.network.request.GenericRestData
import com.valdano.pv.core.network.response.PVNetworkResponse
import com.valdano.pv.core.repository.IPhonePeVerifiedRepository
import com.valdano.pv.core.util.analytics.PVAnalyticsUtil
import com.valdano.taskmanager.api.TaskManager
import dagger.Lazy
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class PVCoreRepository(
    private val networkRepository: PVCoreNetworkRepository,
    private val gson: Lazy<Gson>,
) : IPhonePeVerifiedRepository {

    /**
     * Stays null until provideAnalyticsUtil runs; only fetchTemplate reads it, through safe calls,
     * so earlier init results are not logged at all.
     */
    private var pvAnalyticsUtil: PVAnalyticsUtil? = null

    /**
     * The wrapper forwards both outcomes unchanged; the request body is built from the action
     * using the same Gson that later serializes it.
     */
    override fun actionValidate(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>, action: ValidationAction) {
        val callBackWrapper = object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
            override fun onError(errorResponse: GenericErrorResponse?) {
                shadowResponseCallback.onError(errorResponse)
            }

            override fun onSuccess(successResponse: TemplateData?) {
                shadowResponseCallback.onSuccess(successResponse)
            }

        }

        processRequest(networkRepository.validateAction(getGson(), action), getGson(), callBackWrapper)

    }

    /**
     * The caller's callback goes straight to processRequest, so its type parameters alone choose
     * the parse targets, TemplateData and GenericErrorResponse.
     */
    override fun documentSubmit(submitUrl: String, documentId: String, callback: ShadowResponseCallback<TemplateData, GenericErrorResponse>) {
        processRequest(networkRepository.documentSubmit(submitUrl, documentId), getGson(), callback)

    }

    /**
     * Starts the workflow; every result is logged as PV_INIT_ERROR or PV_INIT_SUCCESS before it
     * reaches the caller.
     */
    override fun fetchTemplate(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>) {

        val callbackWrapper = object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
            override fun onError(errorResponse: GenericErrorResponse?) {
                // Logging happens before forwarding, so the event is recorded even if the caller's
                // handler throws.
                pvAnalyticsUtil?.logErrorEvent("PV_INIT_ERROR", errorResponse)
                shadowResponseCallback.onError(errorResponse = errorResponse)
            }

            override fun onSuccess(successResponse: TemplateData?) {
                pvAnalyticsUtil?.logSuccessEvent("PV_INIT_SUCCESS", successResponse)
                shadowResponseCallback.onSuccess(successResponse = successResponse)
            }

        }

        processRequest(networkRepository.initWorkflow(), getGson(), callbackWrapper)
    }

    override fun handleAPICallAction(
        action: APICallAction, subscribedFieldDataMap: HashMap<String, FieldData>?,
        shadowResponseCallback: ShadowResponseCallback<BaseSectionAction, GenericErrorResponse>
    ) {
        // The reply is parsed as TemplateData although the caller expects BaseSectionAction, so
        // the wrapper must stay typed on TemplateData for processRequest to parse the right class.
        val callBackWrapper = object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
            override fun onError(errorResponse: GenericErrorResponse?) {
                shadowResponseCallback.onError(errorResponse)
            }

            override fun onSuccess(successResponse: TemplateData?) {
                // A missing body, data or action reaches the caller as onSuccess(null), not as
                // onError.
                shadowResponseCallback.onSuccess(successResponse?.data?.action)
            }
        }
        processRequest(networkRepository.handleAPICallAction(action, subscribedFieldDataMap), getGson(), callBackWrapper)
    }


    override fun harmonyResultSubmit(
        request: LivenessSubmitRequest,
        apiContext: PVAPICallContext,
        responseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>
    ) {
        processRequest(networkRepository.harmonyResultSubmit(request, apiContext), getGson(), responseCallback)
    }

    /**
     * Suspends until processRequest calls back; every branch of the wrapper resumes exactly once,
     * and the resumed value is the outcome's text rather than a parsed object.
     */
    override suspend fun <T> makeNetworkCallForEdge(endpoint: String, body: T?):NetworkHelperResponse{
        return suspendCancellableCoroutine {
            val callbackWrapper = object : ShadowResponseCallback<JsonArray, GenericErrorResponse>{
                override fun onSuccess(successResponse: JsonArray?) {
                    // A present array is passed on as its JSON text, for example a body [1,2]
                    // gives NetworkHelperResponse(true, "[1,2]"); a null body gives false with an
                    // empty string.
                    if(successResponse != null){
                        val data = successResponse.toString()
                        it.resume(NetworkHelperResponse(true,data))
                    }else{
                        it.resume(NetworkHelperResponse(false,""))
                    }
                }

                override fun onError(errorResponse: GenericErrorResponse?) {
                    // errorResponse may be null; Kotlin's toString on a null receiver yields the
                    // text "null", so the failure still carries a string.
                    it.resume(NetworkHelperResponse(false,errorResponse.toString()))
                }
            }
            // The T of this method is only the request body type; processRequest infers JsonArray
            // from the wrapper, so the reply is always parsed as a JSON array.
            processRequest(networkRepository.makeNetworkCallForEdge(endpoint,body), getGson(),callbackWrapper)
        }
    }

    override fun onMediaUpload(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        callback: ShadowResponseCallback<DocumentMetaData, GenericErrorResponse>
    ) {

        val callBackWrapper = object : ShadowResponseCallback<DocumentMetaData, GenericErrorResponse> {
            override fun onError(errorResponse: GenericErrorResponse?) {
                callback.onError(errorResponse)
            }

            override fun onSuccess(successResponse: DocumentMetaData?) {
                callback.onSuccess(successResponse)
            }
        }

        // When no request can be built for the widget, nothing is sent and neither callback method
        // is ever called, so the caller must not wait on it.
        networkRepository.onMediaUploadWidget(baseWidgetApiMetaData = baseWidgetApiMetaData)?.let { genericRestData ->
            processRequest(genericRestData, getGson(), callBackWrapper)
        }
    }

    /**
     * Forwards both outcomes of the OCR call unchanged; the request is derived from the action
     * alone.
     */
    override fun performOCR(responseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>, action: InitiateOCRAction) {
        val callbackWrapper = object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
            override fun onError(errorResponse: GenericErrorResponse?) {
                responseCallback.onError(errorResponse)
            }

            override fun onSuccess(successResponse: TemplateData?) {
                responseCallback.onSuccess(successResponse)
            }
        }
        processRequest(networkRepository.performOCR(action), getGson(), callbackWrapper)
    }

    override fun refreshSection(
        shadowResponseCallback: ShadowResponseCallback<SectionRefreshResponse, MultiPartErrorResponse>,
        sectionRefreshInputData: SectionRefreshRequest.SectionRefreshInputData,
        url: String,
        mappingId: String,
        isMultiPartRequest:Boolean,
    ) {
        // Parsing uses MultiPartErrorResponse as the error type, unlike the other methods, which
        // use GenericErrorResponse.
        val callbackWrapper = object : ShadowResponseCallback<SectionRefreshResponse, MultiPartErrorResponse> {

            override fun onError(errorResponse: MultiPartErrorResponse?) {
                shadowResponseCallback.onError(errorResponse)
            }

            override fun onSuccess(successResponse: SectionRefreshResponse?) {
                // The parsed response is marked COMPLETED before delivery, so the caller sees a
                // finished loading state on every success.
                successResponse?.loadingState = "COMPLETED"
                // A missing body is reported as onError(null), so onSuccess here always receives a
                // non-null response.
                if(successResponse != null){
                    shadowResponseCallback.onSuccess(successResponse)
                }else shadowResponseCallback.onError(null)
            }
        }
        processRequest(networkRepository.refreshSection(url, sectionRefreshInputData, mappingId), getGson(), callbackWrapper)

    }

    override fun resendOtp(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>, resendOtpUrl: String) {

        val callBackWrapper = object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
            override fun onError(errorResponse: GenericErrorResponse?) {
                shadowResponseCallback.onError(errorResponse)
            }

            override fun onSuccess(successResponse: TemplateData?) {
                shadowResponseCallback.onSuccess(successResponse)
            }
        }
        // Forwards unchanged; the request is built from the resend URL only.
        processRequest(networkRepository.resendOtp(resendOtpUrl), getGson(), callBackWrapper)
    }

    override fun submitSection(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>, sectionInputData: SectionSubmitRequest.SectionInputData) {
        val callbackWrapper = object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
            override fun onError(errorResponse: GenericErrorResponse?) {
                shadowResponseCallback.onError(errorResponse)
            }

            override fun onSuccess(successResponse: TemplateData?) {
                shadowResponseCallback.onSuccess(successResponse)
            }
        }
        // Both outcomes are forwarded as parsed; no post-processing is done on the submitted
        // section's reply.
        processRequest(networkRepository.sectionSubmit(sectionInputData), getGson(), callbackWrapper)
    }

    override fun uploadImage(uploadUrl: String, imagePath: String, callback: ShadowResponseCallback<DocumentMetaData, GenericErrorResponse>) {
        // The caller's callback is used directly, so the reply parses as DocumentMetaData.
        processRequest(networkRepository.uploadImage(uploadUrl, imagePath), getGson(), callback)
    }

    override fun validateOtp(shadowResponseCallback: ShadowResponseCallback<TemplateData, GenericErrorResponse>, otp: String, validateUrl: String) {

        val callBackWrapper = object : ShadowResponseCallback<TemplateData, GenericErrorResponse> {
            override fun onError(errorResponse: GenericErrorResponse?) {
                shadowResponseCallback.onError(errorResponse)
            }

            override fun onSuccess(successResponse: TemplateData?) {
                shadowResponseCallback.onSuccess(successResponse)
            }
        }

        // The OTP and the validation URL together form the request; results are forwarded
        // unchanged.
        processRequest(networkRepository.validateOtp(otp, validateUrl), getGson(), callBackWrapper)
    }

    /**
     * Replaces any earlier analytics helper; calls made before this one are never logged.
     */
    fun provideAnalyticsUtil(pvAnalyticsContract: PVAnalyticsContract) {
        this.pvAnalyticsUtil = PVAnalyticsUtil(pvAnalyticsContract)
    }

    /**
     * Resolves the Lazy on first use, so Gson is created only when the first request is built.
     */
    private fun getGson(): Gson {
        return gson.get()
    }

    // Serializes the request, sends it on the UI task scope and parses the reply into the success or error type.
    private inline fun <reified T, reified E> processRequest(
        request: GenericRestData,
        gson: Gson,
        callback: ShadowResponseCallback<T, E>
    ) {
        // The method returns immediately; serialization, sending and callbacks all run later
        // inside this coroutine on the UI task scope.
        TaskManager.taskUI.launch {
            val requestString = gson.toJson(request)
            val network: PVNetworkContract = PVNetworkHolder.network
            val response: PVNetworkResponse? = network.processRequest(requestString)
            // Success requires a non-null response whose isSuccessful is true; a null response
            // takes the error branch and delivers onError(null).
            if (response?.isSuccessful == true) {
                // T::class.java works only because the function is inline with reified types;
                // generic arguments are erased, so a type like List<X> would parse without its
                // element type.
                callback.onSuccess(response.getResponse(gson, T::class.java))
            } else {
                // The error body is parsed as E from the same response, so a failed call with an
                // unparseable body may still reach onError with whatever getResponse returns.
                callback.onError(response?.getResponse(gson, E::class.java))
            }
        }
    }
}
