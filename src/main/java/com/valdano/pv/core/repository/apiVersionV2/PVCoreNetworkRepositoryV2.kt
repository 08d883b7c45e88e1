/*
 * Builds, but does not send, NetworkRequest objects for a workflow's REST calls: template fetch,
 * section submit and refresh, validation, OTP, media upload and delete, OCR, document and liveness
 * submission, and generic action calls. Each public method reads a builder from the injected
 * initializer, sets sub-URL, path params, body and HTTP method, then calls build(). Every request
 * carries a "serviceName" path param from the metadata helper. The helper also supplies workflow
 * id, intent and versions, and turns caller input into request bodies.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valdano.base.section.model.actions.ValidationAction
import com.valdano.base.section.model.request.fieldData.FieldData
import com.valdano.base.section.model.request.section.SectionRefreshRequest
import com.valdano.base.section.model.request.section.SectionSubmitRequest
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.model.widgetmetadata.DeleteMediaApiMetaData
import com.valdano.base.section.model.widgetmetadata.DocumentMetaData
import com.valdano.base.section.model.widgetmetadata.MediaUploadApiMetaData
import com.valdano.network.base.pil.request.NetworkRequest
import com.valdano.network.base.pil.request.NetworkRequestBuilder
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.pv.core.builder.PVNetworkRequestBuilderInitializer
import com.valdano.pv.core.model.action.APICallAction
import com.valdano.pv.core.model.action.InitiateOCRAction
import com.valdano.pv.core.model.action.PVAPICallContext
import com.valdano.pv.core.model.fieldData.MediaUploadData
import com.valdano.pv.core.model.request.DocumentSubmitRequest
import com.valdano.pv.core.model.request.LivenessSubmitRequest
import com.valdano.pv.core.model.request.OCRRequestMetaData
import com.valdano.pv.core.model.request.OtpVerifyRequest
import com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper
import com.valdano.pv.core.util.safeLet
import dagger.Lazy

/**
 * Gson is injected as a Lazy, so it is created only when handleAPICallAction has subscribed field
 * data to serialise; validateAction uses a Gson passed in by its caller instead.
 */
class PVCoreNetworkRepositoryV2(
    private val metaDataHelper: PVCoreRepositoryMetaDataHelper,
    private val nNetworkRequestBuilderInitializer: PVNetworkRequestBuilderInitializer,
    private val gson: Lazy<Gson>
) {
    /**
     * The getter re-reads the initializer's property on every access, so this class captures no
     * builder at construction time.
     */
    private val builder: NetworkRequestBuilder
        get() = nNetworkRequestBuilderInitializer.networkRequestBuilder

    fun fetchTemplate(): NetworkRequest {
        // These entries fill the {serviceName}, {apiVersion}, {intent} and {componentKitVersion}
        // placeholders of FETCH_TEMPLATE_URl; the version is converted with toString() because the
        // map holds only strings.
        val pathParams = hashMapOf<String, String>(
            "workflowId" to metaDataHelper.getWorkflowId(),
            "intent" to metaDataHelper.getWorkflowIntent(),
            "componentKitVersion" to metaDataHelper.getComponentKitVersion().toString(),
            "apiVersion" to metaDataHelper.getAPIVersion(),
            getPathParamsForServiceName()
        )

        // The flag is sent as its toString() form, such as "true", because query params are a
        // string map.
        val queryParams = hashMapOf("showSummaryView" to metaDataHelper.showSummaryView().toString())

        return builder
            .subUrl(FETCH_TEMPLATE_URl)
            .pathParams(pathParams)
            .queryParams(queryParams)
            .httpMethod(HttpRequestType.GET)
            .build()
    }

    fun sectionSubmit(inputData: SectionSubmitRequest.SectionInputData): NetworkRequest {
        // The helper expands the caller's section input into the full submit body; only
        // {apiVersion} and {serviceName} then need filling in SECTION_SUBMIT_URl.
        val request = metaDataHelper.enhanceSectionSubmitRequest(inputData)

        val pathParams = hashMapOf<String, String>(
            "apiVersion" to metaDataHelper.getAPIVersion(),
            getPathParamsForServiceName()
        )

        return builder
            .subUrl(SECTION_SUBMIT_URl)
            .httpMethod(HttpRequestType.POST)
            .pathParams(pathParams)
            .body(request)
            .build()
    }

    /**
     * A null validationUrl throws IllegalArgumentException before any builder call. A null generic
     * request string is replaced by an empty JsonObject, so the POST always carries a JSON body.
     */
    fun validateAction(gson: Gson, action: ValidationAction): NetworkRequest {
        val url = action.validationUrl ?: throw IllegalArgumentException("Validation Url cannot be empty")
        val request = metaDataHelper.getGenericRequest(gson, action)

        return builder
            .pathParams(hashMapOf(getPathParamsForServiceName()))
            .subUrl(url)
            .body(request?.let { JsonParser.parseString(it) } ?: JsonObject())
            .httpMethod(HttpRequestType.POST)
            .build()
    }

    /**
     * The request has no body; the server gets only the URL and the serviceName path param.
     */
    fun resendOtp(resendOtpUrl: String): NetworkRequest {
        return builder
            .pathParams(hashMapOf<String, String>(getPathParamsForServiceName()))
            .subUrl(resendOtpUrl)
            .httpMethod(HttpRequestType.POST)
            .build()
    }

    fun validateOtp(otp: String, validateUrl: String): NetworkRequest {
        // The raw OTP is wrapped in OtpVerifyRequest so it is serialised as an object rather than
        // a bare string.
        val request = OtpVerifyRequest(otp = otp)

        return builder
            .pathParams(hashMapOf<String, String>(getPathParamsForServiceName()))
            .subUrl(validateUrl)
            .body(request)
            .httpMethod(HttpRequestType.POST)
            .build()
    }

    /**
     * The branch chains configure the receiver of with, and their results are discarded; build()
     * runs on that same receiver. Any other metadata subtype reaches the empty branch and is built
     * with no URL, params or method set here.
     */
    fun onMediaUploadWidget(baseWidgetApiMetaData: BaseWidgetApiMetaData): NetworkRequest {
        with(builder) {
            when (baseWidgetApiMetaData) {
                is MediaUploadApiMetaData -> {
                    // An upload is sent as a multipart POST of the image file with an empty form
                    // map and checksum disabled. The workflow id, document type and document label
                    // go in as path params.
                    pathParams(
                        hashMapOf(
                            "workflowId" to metaDataHelper.getWorkflowId(),
                            "documentType" to baseWidgetApiMetaData.documentType.toString(),
                            "documentLabel" to baseWidgetApiMetaData.documentLabel.toString(),
                            getPathParamsForServiceName()
                        )
                    )
                        .httpMethod(HttpRequestType.POST)
                        .subUrl(baseWidgetApiMetaData.uploadUrl)
                        .isMultipart(true)
                        .shouldDisableChecksum(true)
                        .filePath(baseWidgetApiMetaData.imageFilePath)
                        .formDataMap(HashMap())
                }

                is DeleteMediaApiMetaData -> {
                    // A deletion posts only the document id, wrapped in DocumentMetaData, to the
                    // widget's sourceUrl.
                    val requestMetaData = DocumentMetaData(baseWidgetApiMetaData.documentId)

                    pathParams(hashMapOf(getPathParamsForServiceName()))
                        .subUrl(baseWidgetApiMetaData.sourceUrl)
                        .httpMethod(HttpRequestType.POST)
                        .body(requestMetaData)
                }

                else -> {}

            }
            return build()
        }
    }

    fun handleAPICallAction(
        action: APICallAction,
        subscribedFieldDataMap: HashMap<String, FieldData>?
    ): NetworkRequest {
        // The getter is read once into a local, so the configuration inside safeLet and the final
        // build() act on the same instance even if the getter returns a new builder on each read.
        val builder = builder
        // A null payload becomes an empty object. A payload that parses to something other than a
        // JSON object makes asJsonObject throw IllegalStateException.
        val jsonObject = action.getPayload()
            ?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()

        // Subscribed field data travels inside the action payload
        subscribedFieldDataMap?.let {
            // The map is serialised with the lazy Gson and re-parsed into a tree. JsonObject.add
            // replaces any existing "subscribedFieldDataMap" key, so the payload {"a":1} becomes
            // {"a":1,"subscribedFieldDataMap":{...}}.
            jsonObject.add(
                "subscribedFieldDataMap",
                JsonParser.parseString(gson.get().toJson(it)).asJsonObject
            )
        }

        // valueOf needs the exact enum constant name, so a method of "post" throws
        // IllegalArgumentException instead of mapping to POST. Headers are set only when the
        // action returns some.
        safeLet(action.getUrl(), action.getMethod()) { url, method ->
            builder.pathParams(hashMapOf(getPathParamsForServiceName()))
                .subUrl(url)
                .body(jsonObject)
                .httpMethod(HttpRequestType.valueOf(method))
                .also { builder -> action.getHeaders()?.let { builder.headers(it) } }
        }

        // build() is called whatever the safeLet block did.
        return builder.build()
    }


    fun performOCR(action: InitiateOCRAction): NetworkRequest {
        // A null OCR url throws IllegalArgumentException before any builder call.
        val url = action.url ?: throw IllegalArgumentException("OCR url cannot be empty")

        val pathParams = hashMapOf<String, String>(
            "intent" to metaDataHelper.getWorkflowIntent(),
            "componentKitVersion" to metaDataHelper.getComponentKitVersion().toString(),
            getPathParamsForServiceName()
        )
        // The body lists the ids of the uploaded documents in their stored order; two documents
        // with ids "a" and "b" give ["a", "b"].
        val request = getOCRRequestMetaData(action.mediaUploadData)

        return builder
            .subUrl(url)
            .pathParams(pathParams)
            .body(request)
            .httpMethod(HttpRequestType.POST)
            .build()
    }

    private fun getOCRRequestMetaData(mediaUploadData: MediaUploadData?): OCRRequestMetaData {
        val documentIds = arrayListOf<String>()

        // A null upload or a null document list leaves the list empty, so an OCR request is still
        // built with no ids.
        mediaUploadData?.documents?.forEach {
            documentIds.add(it.documentId)
        }

        return OCRRequestMetaData(documentIds)
    }

    fun refreshSection(
        url: String,
        sectionRefreshInputData: SectionRefreshRequest.SectionRefreshInputData,
        mappingId: String
    ): NetworkRequest {
        val pathParams = hashMapOf<String, String>(
            getPathParamsForServiceName()
        )

        // The helper combines the refresh input with mappingId into the body; only {serviceName}
        // is filled as a path param.
        val request = metaDataHelper.getRefreshSectionRequest(sectionRefreshInputData, mappingId)

        return builder
            .subUrl(url)
            .body(request)
            .pathParams(pathParams)
            .httpMethod(HttpRequestType.POST)
            .build()
    }

    /**
     * This is the same multipart file upload as onMediaUploadWidget, but it also marks the request
     * as needing a token and takes the URL and file path directly.
     */
    fun uploadImage(
        url: String,
        imagePath: String
    ): NetworkRequest {
        val pathParams = hashMapOf<String, String>(getPathParamsForServiceName())
        return builder
            .subUrl(url)
            .pathParams(pathParams)
            .httpMethod(HttpRequestType.POST)
            .tokenRequired(true)
            .shouldDisableChecksum(true)
            .formDataMap(hashMapOf())
            .isMultipart(true)
            .filePath(imagePath)
            .build()
    }

    fun documentSubmit(submitUrl: String, documentId: String): NetworkRequest {
        // Only the document id is posted, wrapped in DocumentSubmitRequest.
        val request = DocumentSubmitRequest(documentId)
        return builder
            .pathParams(hashMapOf<String, String>(getPathParamsForServiceName()))
            .subUrl(submitUrl)
            .httpMethod(HttpRequestType.POST)
            .body(request)
            .build()
    }

    /**
     * URL and method come from the call context rather than constants; the method string is
     * converted with HttpRequestType.from, not valueOf.
     */
    fun harmonyResultSubmit(request: LivenessSubmitRequest, apiCallContext: PVAPICallContext): NetworkRequest {
        return builder
            .pathParams(hashMapOf<String, String>(getPathParamsForServiceName()))
            .subUrl(apiCallContext.url)
            .body(request)
            .httpMethod(HttpRequestType.from(apiCallContext.method))
            .build()
    }

    /**
     * Every request builder in this class adds this pair, and the name is read from the helper on
     * each call rather than cached.
     */
    private fun getPathParamsForServiceName(): Pair<String, String> {
        return "serviceName" to metaDataHelper.getServiceName()
    }

    /**
     * The body is handed to the builder as given, including null, and always sent as a POST.
     */
    fun <T> makeNetworkCallForEdge(endpoint: String, body: T?): NetworkRequest {
        return builder
            .pathParams(hashMapOf<String, String>(getPathParamsForServiceName()))
            .subUrl(endpoint)
            .body(body)
            .httpMethod(HttpRequestType.POST)
            .build()
    }

    companion object {
        /**
         * Braced placeholders are replaced by the pathParams entry with the same key, so each key
         * a caller supplies must match one of them.
         */
        internal const val FETCH_TEMPLATE_URl =
            "apis/{serviceName}/{apiVersion}/workflow/{intent}/{componentKitVersion}/template"
        internal const val SECTION_SUBMIT_URl =
            "apis/{serviceName}/{apiVersion}/workflow/section/submit"
    }
}
