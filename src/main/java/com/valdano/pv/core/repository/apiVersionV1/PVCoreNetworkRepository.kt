/*
 * Builds GenericRestData descriptions of calls to the PV workflow backend; nothing is sent here,
 * each public method just fills a RequestBuilder with a sub-URL template, path params, HTTP method
 * and, where needed, a JSON body or file path, then returns build(). Every request gets a
 * "serviceName" path param from metaDataHelper, and workflow values such as workflow id, intent,
 * kit version and API version also come from that helper. JSON bodies are serialized with the
 * lazily supplied Gson, except in validateAction, which uses the Gson passed in. The class keeps
 * no state of its own beyond its two injected dependencies, so the methods can be called in any
 * order.
 */
package com.valdano.pv.core.repository.apiVersionV1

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
import com.valdano.pv.core.model.action.APICallAction
import com.valdano.pv.core.model.action.InitiateOCRAction
import com.valdano.pv.core.model.action.PVAPICallContext
import com.valdano.pv.core.model.fieldData.MediaUploadData
import com.valdano.pv.core.model.request.DocumentSubmitRequest
import com.valdano.pv.core.model.request.DownloadMediaApiMetaData
import com.valdano.pv.core.model.request.LivenessSubmitRequest
import com.valdano.pv.core.model.request.OCRRequestMetaData
import com.valdano.pv.core.model.request.OtpVerifyRequest
import com.valdano.pv.core.network.RequestBuilder
import com.valdano.pv.core.network.request.GenericRestData
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.network.external.datarequest.PriorityLevel
import com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper
import com.valdano.pv.core.util.safeLet
import dagger.Lazy

class PVCoreNetworkRepository(
    private val metaDataHelper: PVCoreRepositoryMetaDataHelper,
    private val gson: Lazy<Gson>
) {

    /**
     * Resolves the Dagger Lazy on first use, so Gson is only created when a method actually
     * serializes a body; later calls get the same instance.
     */
    private fun getGson(): Gson {
        return gson.get()
    }

    fun initWorkflow(): GenericRestData {
        // Each key fills the matching {placeholder} in the template below; the serviceName Pair
        // from getPathParamsForServiceName sits in the same hashMapOf as the other entries.
        val encodedPathParams = hashMapOf(
            "workflowId" to metaDataHelper.getWorkflowId(),
            "intent" to metaDataHelper.getWorkflowIntent(),
            "componentKitVersion" to metaDataHelper.getComponentKitVersion().toString(),
            "apiVersion" to metaDataHelper.getAPIVersion(),
            getPathParamsForServiceName()
        )

        val queryParams = hashMapOf<String, String>()
        // Sent as a query string, not a path segment, using the toString text of whatever
        // showSummaryView returns.
        queryParams["showSummaryView"] = metaDataHelper.showSummaryView().toString()

        val requestBuilder =
            RequestBuilder()
                .subUrl("apis/{serviceName}/{apiVersion}/workflow/{workflowId}/{intent}/{componentKitVersion}/template")
                .pathParams(encodedPathParams)
                .method(HttpRequestType.GET)
                .queryParams(queryParams)

        return requestBuilder.build()
    }

    fun sectionSubmit(inputData: SectionSubmitRequest.SectionInputData): GenericRestData {

        // The helper enriches the section input first, so the body sent is the helper's result,
        // not inputData as given.
        val payload = metaDataHelper.enhanceSectionSubmitRequest(inputData)

        val pathParams = hashMapOf(
            "apiVersion" to metaDataHelper.getAPIVersion(),
            getPathParamsForServiceName()
        )

        val sectionSubmitRequestBuilder =
            RequestBuilder().subUrl("apis/{serviceName}/{apiVersion}/workflow/section/submit").pathParams(pathParams)
                .method(HttpRequestType.POST)
        val sectionSubmitRequest =
            sectionSubmitRequestBuilder.bodyJSON(getGson().toJson(payload)).build()

        return sectionSubmitRequest
    }

    fun validateAction(
        gson: Gson,
        action: ValidationAction
    ): GenericRestData {
        // A null validationUrl throws IllegalArgumentException before any request is built, so
        // callers must be ready for that exception.
        val url = action.validationUrl ?: throw IllegalArgumentException(
            "Validation Url cannot be empty"
        )
        // Uses the gson argument, not the injected one, both here and for the fallback body below.
        val payload = metaDataHelper.getGenericRequest(gson, action)
        val encodedPathParams = hashMapOf(getPathParamsForServiceName())

        val requestBuilder = RequestBuilder()
            .pathParams(encodedPathParams)
            .subUrl(url)
            .bodyJSON(payload ?: gson.toJson(JsonObject()))
            .method(HttpRequestType.POST)

        return requestBuilder.build()
    }

    fun resendOtp(resendOtpUrl: String): GenericRestData {
        // Only serviceName is substituted into the caller's URL; the POST carries no body.
        val encodedPathParams = hashMapOf(getPathParamsForServiceName())

        val requestBuilder = RequestBuilder()
            .subUrl(resendOtpUrl)
            .pathParams(encodedPathParams)
            .method(HttpRequestType.POST)

        return requestBuilder.build()
    }

    fun validateOtp(
        otp: String,
        validateUrl: String
    ): GenericRestData {
        // The OTP is wrapped in OtpVerifyRequest and serialized as the JSON body.
        val payload = OtpVerifyRequest(otp)
        val encodedPathParams = hashMapOf(getPathParamsForServiceName())

        val requestBuilder = RequestBuilder()
            .pathParams(encodedPathParams)
            .subUrl(validateUrl)
            .bodyJSON(getGson().toJson(payload))
            .method(HttpRequestType.POST)

        return requestBuilder.build()
    }

    fun onMediaUploadWidget(baseWidgetApiMetaData: BaseWidgetApiMetaData): GenericRestData? {
        // Chooses the request by concrete metadata type; any other subtype yields null, so callers
        // must handle a null result.
        val request: GenericRestData? = when (baseWidgetApiMetaData) {
            is MediaUploadApiMetaData -> {
                val pathParams = hashMapOf(
                    "workflowId" to metaDataHelper.getWorkflowId(),
                    "documentType" to baseWidgetApiMetaData.documentType.toString(),
                    "documentLabel" to baseWidgetApiMetaData.documentLabel.toString(),
                    getPathParamsForServiceName()
                )

                // Multipart POST of the file at imageFilePath with checksum disabled and an empty
                // form-data map; workflowId, documentType and documentLabel go in as path params.
                val requestBuilder = RequestBuilder()
                    .pathParams(pathParams)
                    .method(HttpRequestType.POST)
                    .subUrl(baseWidgetApiMetaData.uploadUrl)
                    .isMultiPartRequest(true)
                    .shouldDisableChecksum(true)
                    .filePath(baseWidgetApiMetaData.imageFilePath)
                    .multipartFormData(hashMapOf())
                requestBuilder.build()
            }

            is DeleteMediaApiMetaData -> {
                // The delete call sends a JSON body holding only the documentId.
                val body = DocumentMetaData(
                    documentId = baseWidgetApiMetaData.documentId
                )
                val requestBuilder = RequestBuilder()
                    .pathParams(hashMapOf(getPathParamsForServiceName()))
                    .subUrl(baseWidgetApiMetaData.sourceUrl)
                    .method(HttpRequestType.POST)
                    .bodyJSON(getGson().toJson(body))

                requestBuilder.build()
            }

            is DownloadMediaApiMetaData -> {
                // A GET that hands filePath to the builder and marks the request high priority.
                val builder = RequestBuilder()
                    .pathParams(hashMapOf(getPathParamsForServiceName()))
                    .subUrl(baseWidgetApiMetaData.downloadUrl)
                    .method(HttpRequestType.GET)
                    .filePath(baseWidgetApiMetaData.filePath)
                    .priority(PriorityLevel.PRIORITY_TYPE_HIGH)
                builder.build()
            }

            else -> {
                null
            }
        }
        return request
    }

    fun handleAPICallAction(
        action: APICallAction,
        subscribedFieldDataMap: HashMap<String, FieldData>?,
    ): GenericRestData {
        val requestBuilder = RequestBuilder()
        // Parses the action's payload string into a JsonObject, or starts from an empty one; a
        // payload that is not a JSON object makes Gson throw here.
        val jsonObject =
            action.getPayload()?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()
        // The field map is serialized and re-parsed so it can be nested under
        // "subscribedFieldDataMap", replacing any key of that name in the payload; for example
        // {"a":1} becomes {"a":1,"subscribedFieldDataMap":{...}}.
        subscribedFieldDataMap?.let {
            jsonObject.add(
                "subscribedFieldDataMap",
                JsonParser.parseString(getGson().toJson(subscribedFieldDataMap)).asJsonObject
            )
        }

        // URL, path params, body, method and headers are all set only inside this safeLet block;
        // valueOf needs the exact enum constant name, so a method like "post" throws
        // IllegalArgumentException.
        safeLet(action.getUrl(), action.getMethod()) { url, method ->
            requestBuilder
                .subUrl(url)
                .pathParams(hashMapOf(getPathParamsForServiceName()))
                .bodyJSON(getGson().toJson(jsonObject))
                .method(HttpRequestType.valueOf(method))
            // Headers are added only when the action supplies them.
            action.getHeaders()?.let {
                requestBuilder.headers(it)
            }
        }

        return requestBuilder.build()
    }

    fun performOCR(action: InitiateOCRAction): GenericRestData {
        val url = action.url
        // A null OCR url throws IllegalArgumentException instead of producing a request.
        if (url == null) {
            throw IllegalArgumentException("OCR url cannot be empty")
        }

        // OCR URLs may use intent and componentKitVersion placeholders, but not workflowId or
        // apiVersion, which are not supplied here.
        val pathParams = hashMapOf(
            "intent" to metaDataHelper.getWorkflowIntent(),
            "componentKitVersion" to metaDataHelper.getComponentKitVersion().toString(),
            getPathParamsForServiceName()
        )

        val body = getOCRRequestMetaData(action.mediaUploadData)

        val requestBuilder =
            RequestBuilder()
                .subUrl(url)
                .pathParams(pathParams)
                .bodyJSON(getGson().toJson(body))
                .method(HttpRequestType.POST)
        return requestBuilder.build()
    }

    /**
     * Collects the documentId of each uploaded document in order; null mediaUploadData or a null
     * documents list gives an empty docIds list, and two documents d1 and d2 give docIds [d1, d2].
     */
    private fun getOCRRequestMetaData(
        mediaUploadData: MediaUploadData?,
    ): OCRRequestMetaData {
        val documentIds = arrayListOf<String>()
        val documents = mediaUploadData?.documents
        documents?.forEach {
            documentIds.add(it.documentId)
        }
        return OCRRequestMetaData(docIds = documentIds)
    }

    fun refreshSection(
        url: String,
        sectionRefreshInputData: SectionRefreshRequest.SectionRefreshInputData,
        mappingId: String,
    ): GenericRestData {
        val pathParams = hashMapOf(getPathParamsForServiceName())

        // The body comes from the helper, which combines the refresh input with mappingId; only
        // serviceName is substituted into the caller's URL.
        val requestBuilder = RequestBuilder()
            .subUrl(url)
            .pathParams(pathParams)
            .bodyJSON(
                getGson().toJson(
                    metaDataHelper.getRefreshSectionRequest(
                        sectionRefreshInputData,
                        mappingId
                    )
                )
            )
            .method(HttpRequestType.POST)

        return requestBuilder.build()
    }

    fun uploadImage(
        url: String,
        imagePath: String
    ): GenericRestData {
        val encodedPathParams = hashMapOf(getPathParamsForServiceName())

        // Like the media upload branch but with tokenRequired set explicitly and no workflow path
        // params; the image goes as a multipart file with checksum disabled.
        val requestBuilder = RequestBuilder()
            .subUrl(url)
            .pathParams(encodedPathParams)
            .method(HttpRequestType.POST)
            .tokenRequired(true)
            .shouldDisableChecksum(true)
            .multipartFormData(hashMapOf())
            .isMultiPartRequest(true)
            .filePath(imagePath)

        return requestBuilder.build()
    }

    fun documentSubmit(
        submitUrl: String,
        documentId: String
    ): GenericRestData {
        // The document id is wrapped in DocumentSubmitRequest as the JSON body.
        val payload = DocumentSubmitRequest(documentId)
        val encodedPathParams = hashMapOf(getPathParamsForServiceName())

        val requestBuilder = RequestBuilder()
            .pathParams(encodedPathParams)
            .subUrl(submitUrl)
            .method(HttpRequestType.POST)
            .bodyJSON(getGson().toJson(payload))

        return requestBuilder.build()
    }

    fun harmonyResultSubmit(
        request: LivenessSubmitRequest,
        apiContext: PVAPICallContext
    ): GenericRestData {
        val pathParams = hashMapOf(getPathParamsForServiceName())

        val requestBuilder = RequestBuilder()
            .pathParams(pathParams)
            .subUrl(apiContext.url)
            .bodyJSON(getGson().toJson(request))
            .method(apiContext.method?.let { HttpRequestType.valueOf(it) } ?: HttpRequestType.POST)

        return requestBuilder.build()
    }

    /**
     * Returned as a Pair so each method can pass it straight into hashMapOf; every request built
     * here includes this entry.
     */
    private fun getPathParamsForServiceName(): Pair<String, String> {
        return "serviceName" to metaDataHelper.getServiceName()
    }

    /**
     * Generic POST with any serializable body; a null body is serialized by Gson as the text
     * "null", not an empty object.
     */
    fun <T: Any> makeNetworkCallForEdge(endpoint: String, body: T?): GenericRestData {
        val pathParams = hashMapOf(getPathParamsForServiceName())

        val requestBuilder = RequestBuilder()
            .pathParams(pathParams)
            .subUrl(endpoint)
            .method(HttpRequestType.POST)
            .bodyJSON(getGson().toJson(body))

        return requestBuilder.build()
    }

}
