/*
 * Turns widget API metadata into network requests and hands the parsed results back through
 * ShadowResponseCallback. getWidgetResponse launches on TaskManager.taskIO, picks a handler by the
 * metadata's type string, and passes the caller's callback through convertCallback so its type
 * matches that handler's response type. Each handler checks the metadata subtype and builds a
 * request from the shared NetworkRequestBuilder. It then launches on TaskManager.taskUI, runs
 * processSync, and parses the body with the response's own Gson into either the success model or
 * GenericErrorResponse. Parse failures are logged and then delivered as null through the same
 * onSuccess or onError path, so callers must accept null payloads.
 */
package com.valdano.pv.core.repository.apiVersionV2

import com.google.gson.Gson
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.widgetApiResponse.AtlasPinCodeResponse
import com.valdano.base.section.model.widgetApiResponse.PinCodeData
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.model.widgetmetadata.LocationApiMetaData
import com.valdano.network.base.pil.request.NetworkRequestBuilder
import com.valdano.network.base.pil.response.ResponseCallback
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.pv.core.builder.PVNetworkRequestBuilderInitializer
import com.valdano.base.section.model.widgetmetadata.DeleteMediaApiMetaData
import com.valdano.pv.core.model.request.DeleteUploadedMediaRequest
import com.valdano.pv.core.model.request.DocVerifyRequest
import com.valdano.pv.core.model.request.DocVerifyWidgetApiMetaData
import com.valdano.pv.core.model.request.DownloadMediaApiMetaData
import com.valdano.pv.core.model.request.FullPageSearchWidgetRequest
import com.valdano.pv.core.model.request.MediaUploadApiMetaData
import com.valdano.pv.core.model.request.ProductListApiMetaData
import com.valdano.pv.core.model.request.SearchableListWidgetApiMetaData
import com.valdano.pv.core.model.request.SummaryWidgetApiMetaData
import com.valdano.pv.core.model.response.DocVerifyResponse
import com.valdano.pv.core.model.response.FullPageSearchWidgetResponse
import com.valdano.pv.core.model.response.MediaUploadResponse
import com.valdano.pv.core.model.response.ProductListResponse
import com.valdano.pv.core.model.response.SearchableListResponse
import com.valdano.pv.core.model.response.SummaryStepsListResponse
import com.valdano.pv.core.network.convertCallback
import com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper
import com.valdano.taskmanager.api.TaskManager
import dagger.Lazy
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * Holds no mutable state of its own. Every call shares only the three constructor dependencies:
 * the builder initializer, the service-name helper and the lazily created Gson.
 */
class PVWidgetApiRepositoryV2(
    private val networkRequestBuilder: PVNetworkRequestBuilderInitializer,
    private val metaDataHelper: PVCoreRepositoryMetaDataHelper,
    private val gson: Lazy<Gson>,
) {

    /**
     * Each handler starts its request chain from this value, which is read from the initializer at
     * call time rather than stored in a field of this class.
     */
    private fun networkRequestBuilder(): NetworkRequestBuilder = networkRequestBuilder.networkRequestBuilder

    /**
     * Entry point that returns at once and does the work in a coroutine on TaskManager.taskIO. The
     * match is on the exact type string, so a type not listed here, such as "form" in lowercase,
     * launches nothing and the callback is never invoked. S and E are only the caller's types, and
     * each branch relies on convertCallback to present the callback with the handler's concrete
     * response type.
     */
    fun<S, E> getWidgetResponse(baseWidgetApiMetaData: BaseWidgetApiMetaData, shadowResponseCallback: ShadowResponseCallback<S, E>) {
        TaskManager.taskIO.launch {
            // Dispatch to the widget-specific request based on the widget type
            when (baseWidgetApiMetaData.type) {
                "SEARCHABLE_LIST" -> {
                    onSearchableListWidget(baseWidgetApiMetaData,
                        shadowResponseCallback.convertCallback())
                }
                "PRODUCT_LIST" -> {
                    onProductListWidget(
                        baseWidgetApiMetaData, shadowResponseCallback.convertCallback())
                }

                "FORM", "FORM_V2" -> {
                    // Both form variants share one handler, which acts only when the metadata is
                    // LocationApiMetaData.
                    onFormWidget(baseWidgetApiMetaData, shadowResponseCallback.convertCallback())
                }

                "MEDIA_UPLOAD_WIDGET" -> {
                    // One widget type covers three operations, chosen by the runtime metadata
                    // subclass and tested in this order. Metadata of any other subclass falls
                    // through with no request and no callback.
                    if (baseWidgetApiMetaData is MediaUploadApiMetaData) {
                        onMediaUploadWidget(
                            baseWidgetApiMetaData, shadowResponseCallback.convertCallback())
                    } else if (baseWidgetApiMetaData is DeleteMediaApiMetaData){
                        onDeleteMedia(baseWidgetApiMetaData, shadowResponseCallback.convertCallback())
                    } else if(baseWidgetApiMetaData is DownloadMediaApiMetaData){
                        onDownloadMedia(baseWidgetApiMetaData, shadowResponseCallback.convertCallback())
                    }
                }

                "DOC_VERIFY_WIDGET" -> {
                    onDocVerifyWidget(
                        baseWidgetApiMetaData, shadowResponseCallback.convertCallback())
                }

                "SUMMARY_VIEW_WIDGET" -> {
                    onSummaryWidget(baseWidgetApiMetaData, shadowResponseCallback.convertCallback())
                }

                "FULL_SCREEN_SEARCH_FIELD_V2" -> {
                    // Called directly, not through an on-prefixed handler, but it follows the same
                    // pattern. That includes the silent skip when the metadata is not a
                    // FullPageSearchWidgetRequest.
                    getFullPageSearchData(baseWidgetApiMetaData, shadowResponseCallback.convertCallback())
                }
            }
        }
    }

    /**
     * Posts the metadata's payload to its url and reports a parsed FullPageSearchWidgetResponse.
     * The payload goes to the builder as given, whereas onDocVerifyWidget serializes its body to a
     * JSON string first.
     */
    fun getFullPageSearchData(baseWidgetApiMetaData: BaseWidgetApiMetaData,
                                          shadowResponseCallback: ShadowResponseCallback<FullPageSearchWidgetResponse, GenericErrorResponse>) {
        // Metadata of any other subclass returns without a request and without any callback.
        if (baseWidgetApiMetaData is FullPageSearchWidgetRequest) {
            val networkRequest = networkRequestBuilder()
                .subUrl(baseWidgetApiMetaData.url)
                .httpMethod(HttpRequestType.POST)
                .body(baseWidgetApiMetaData.payload)
                .build()

            // Forwards both outcomes unchanged to the caller's callback, which gives the parse
            // step below a ResponseCallback to report through.
            val responseCallback = object : ResponseCallback<FullPageSearchWidgetResponse, GenericErrorResponse> {
                override fun onSuccess(fullPageSearchWidgetResponse: FullPageSearchWidgetResponse?) {
                    shadowResponseCallback.onSuccess(fullPageSearchWidgetResponse)
                }

                override fun onError(genericErrorResponse: GenericErrorResponse?) {
                    shadowResponseCallback.onError(genericErrorResponse)
                }
            }

            // The request runs synchronously inside a coroutine launched on TaskManager.taskUI, so
            // the caller's callback is invoked from that coroutine and not from the thread that
            // called this method.
            TaskManager.taskUI.launch {
                val networkResponse = networkRequest.processSync()

                // isSuccess alone decides which model the body is parsed into. No status code is
                // inspected here.
                if (networkResponse.isSuccess) {
                    val parsedNetworkResponse =
                        try {
                            // Parsing uses the Gson carried by the response, not this class's
                            // injected Gson. If parsing throws, the error is logged with the
                            // sub-URL and the raw body, or the "NULL RESPONSE" marker when the
                            // body is null, and null is passed on as a success.
                            networkResponse.gson.fromJson(networkResponse.response, FullPageSearchWidgetResponse::class.java)
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE", e)
                            null
                        }

                    responseCallback.onSuccess(parsedNetworkResponse)
                } else {
                    val parsedNetworkResponse =
                        try {
                            // An error body that does not parse as GenericErrorResponse reaches
                            // onError as null, so callers cannot rely on error details being
                            // present.
                            networkResponse.gson.fromJson(networkResponse.response, GenericErrorResponse::class.java)
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE", e)
                            null
                        }

                    responseCallback.onError(parsedNetworkResponse)
                }
            }
        }
    }

    /**
     * Takes DeleteMediaApiMetaData directly, so no subtype check precedes the request. It posts a
     * DeleteUploadedMediaRequest carrying only documentId to sourceUrl.
     */
    fun onDeleteMedia(
        baseWidgetApiMetaData: DeleteMediaApiMetaData,
        callback: ShadowResponseCallback<Any, GenericErrorResponse>
    ){
        val data = DeleteUploadedMediaRequest(baseWidgetApiMetaData.documentId)
        val networkRequest = networkRequestBuilder().subUrl(
             baseWidgetApiMetaData.sourceUrl
         ).httpMethod(HttpRequestType.POST).body(data).build()

        val responseCallback = object : ResponseCallback<Any, GenericErrorResponse> {
            override fun onSuccess(response: Any?) {
                callback.onSuccess(response)
            }

            override fun onError(genericErrorResponse: GenericErrorResponse?) {
                callback.onError(genericErrorResponse)
            }
        }

        TaskManager.taskUI.launch {
            val networkResponse = networkRequest.processSync()

            if (networkResponse.isSuccess) {
                val parsedNetworkResponse = try {
                    // Parsed as Any, so Gson returns its generic tree form: maps, lists, strings,
                    // booleans, and numbers as Double. Callers therefore get no fixed model on
                    // success.
                    networkResponse.gson.fromJson(networkResponse.response, Any::class.java)
                } catch (e: Exception) {
                    networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                        networkResponse.response ?: "NULL RESPONSE", e)
                    null
                }
                responseCallback.onSuccess(parsedNetworkResponse)
            } else {
                val parsedNetworkResponse =
                    try {
                        networkResponse.gson.fromJson(networkResponse.response, GenericErrorResponse::class.java)
                    } catch (e: Exception) {
                        networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                            networkResponse.response ?: "NULL RESPONSE", e)
                        null
                    }
                responseCallback.onError(parsedNetworkResponse)
            }
        }
    }

    /**
     * Builds a DocVerifyRequest from documentNumber and posts it to verificationUrl. Only
     * DocVerifyWidgetApiMetaData triggers a request; other metadata returns silently.
     */
    fun onDocVerifyWidget(baseWidgetApiMetaData: BaseWidgetApiMetaData, callback: ShadowResponseCallback<DocVerifyResponse, GenericErrorResponse>) {
        if (baseWidgetApiMetaData is DocVerifyWidgetApiMetaData) {
            val data = DocVerifyRequest(baseWidgetApiMetaData.documentNumber)
            // Calling get on the dagger Lazy creates the Gson on first use and returns the same
            // instance afterwards. This is the only place in the class that reads it, and here the
            // body becomes a JSON string before it reaches the builder.
            val requestBody = gson.get().toJson(data)
            val networkRequest = networkRequestBuilder().subUrl(baseWidgetApiMetaData.verificationUrl)
                .httpMethod(HttpRequestType.POST).body(requestBody).build()
            val responseCallback = object : ResponseCallback<DocVerifyResponse, GenericErrorResponse> {
                override fun onSuccess(docVerifyResponse: DocVerifyResponse?) {
                    callback.onSuccess(docVerifyResponse)
                }
                override fun onError(genericErrorResponse: GenericErrorResponse?) {
                    callback.onError(genericErrorResponse)
                }
            }

            TaskManager.taskUI.launch {
                val networkResponse = networkRequest.processSync()

                if (networkResponse.isSuccess) {
                    val parsedNetworkResponse =
                        try {
                            // Same parse-or-null handling as getFullPageSearchData, with
                            // DocVerifyResponse as the success model.
                            networkResponse.gson.fromJson(networkResponse.response, DocVerifyResponse::class.java)
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE", e)
                            null
                        }
                    responseCallback.onSuccess(parsedNetworkResponse)
                } else {
                    val parsedNetworkResponse = try {
                        networkResponse.gson.fromJson(networkResponse.response, GenericErrorResponse::class.java)
                    } catch (e: Exception) {
                        networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                            networkResponse.response ?: "NULL RESPONSE", e)
                        null
                    }
                    responseCallback.onError(parsedNetworkResponse)
                }
            }
        }
    }


    /**
     * Issues a GET to downloadUrl with filePath set on the builder and checksum checking disabled.
     * Like onDeleteMedia, it takes the concrete metadata type, so no subtype check precedes the
     * request.
     */
    fun onDownloadMedia(baseWidgetApiMetaData: DownloadMediaApiMetaData,
                        callback: ShadowResponseCallback<ResponseBody, GenericErrorResponse>
    ){

        val networkRequest =  networkRequestBuilder().subUrl(baseWidgetApiMetaData.downloadUrl)
            .filePath(baseWidgetApiMetaData.filePath)
            .httpMethod(HttpRequestType.GET)
            .shouldDisableChecksum(true)
            .build()

        val responseCallback = object : ResponseCallback<ResponseBody, GenericErrorResponse>{
            override fun onSuccess(response: ResponseBody?) {
                callback.onSuccess(response)
            }

            override fun onError(genericErrorResponse: GenericErrorResponse?) {
                callback.onError(genericErrorResponse)
            }

        }

        TaskManager.taskUI.launch {
            val networkResponse = networkRequest.processSync()

            if (networkResponse.isSuccess) {
                val parsedNetworkResponse = try {
                    networkResponse.gson.fromJson(networkResponse.response, ResponseBody::class.java)
                } catch (e: Exception) {
                    networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                        networkResponse.response ?: "NULL RESPONSE", e)
                    null
                }
                responseCallback.onSuccess(parsedNetworkResponse)
            } else {
                val parsedNetworkResponse = try {
                    networkResponse.gson.fromJson(networkResponse.response, GenericErrorResponse::class.java)
                } catch (e: Exception) {
                    networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                        networkResponse.response ?: "NULL RESPONSE", e)
                    null
                }
                responseCallback.onError(parsedNetworkResponse)
            }
        }

    }

    /**
     * Looks up pin-code data for FORM and FORM_V2 widgets. Only LocationApiMetaData triggers a
     * request; other metadata returns without a callback.
     */
    fun onFormWidget(baseWidgetApiMetaData: BaseWidgetApiMetaData, callback: ShadowResponseCallback<AtlasPinCodeResponse, GenericErrorResponse>) {
        if (baseWidgetApiMetaData is LocationApiMetaData) {
            // The template has two braced names, and the path-param map supplies one entry for
            // each, keyed PINCODE and serviceName. The pincode is stringified first, so a pincode
            // of 560001 is sent as the value "560001".
            val networkRequest = networkRequestBuilder()
                .subUrl("apis/{serviceName}/v2/location/pincode/{PINCODE}")
                .pathParams(hashMapOf("PINCODE" to baseWidgetApiMetaData.pincode.toString(), getPathParamsForServiceName()))
                .httpMethod(HttpRequestType.GET)
                .build()

            // The wire model is PinCodeData while the caller expects AtlasPinCodeResponse, so this
            // adapter wraps the parsed data before forwarding it. Errors pass through unchanged.
            val responseCallback = object : ResponseCallback<PinCodeData, GenericErrorResponse> {
                override fun onSuccess(response: PinCodeData?) {
                    // The flag is set to true on every success, including when parsing failed and
                    // response is null. The flag alone therefore does not show that data is
                    // present.
                    val pinCodeData = AtlasPinCodeResponse(true, response)
                    callback.onSuccess(pinCodeData)
                }
                override fun onError(genericErrorResponse: GenericErrorResponse?) {
                    callback.onError(genericErrorResponse)
                }
            }

            TaskManager.taskUI.launch {
                val networkResponse = networkRequest.processSync()

                if (networkResponse.isSuccess) {
                    val parsedNetworkResponse = try {
                        // A parse failure here does not become an error: it reaches the adapter
                        // above as null and is still wrapped with the true flag.
                        networkResponse.gson.fromJson(networkResponse.response, PinCodeData::class.java)
                    } catch (e: Exception) {
                        networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                            networkResponse.response ?: "NULL RESPONSE", e)
                        null
                    }
                    responseCallback.onSuccess(parsedNetworkResponse)
                } else {
                    val parsedNetworkResponse = try {
                        networkResponse.gson.fromJson(networkResponse.response, GenericErrorResponse::class.java)
                    } catch (e: Exception) {
                        networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                            networkResponse.response ?: "NULL RESPONSE", e)
                        null
                    }
                    responseCallback.onError(parsedNetworkResponse)
                }
            }
        }
    }

    /**
     * Sends a multipart POST to uploadUrl carrying the file at mediaFilePath. The request has
     * documentType and documentLabel as path params, requires a token and disables checksum
     * checking.
     */
    fun onMediaUploadWidget(baseWidgetApiMetaData: MediaUploadApiMetaData, callback: ShadowResponseCallback<MediaUploadResponse, GenericErrorResponse>){
    val formDataMap = HashMap<String, String>()

        // Only a non-blank password is sent. A null password, or one made only of spaces such as "
        // ", leaves the form map empty, while "abc" adds exactly one password entry.
        if(!baseWidgetApiMetaData.password.isNullOrBlank()) {
            formDataMap["password"] = baseWidgetApiMetaData.password
        }

        val networkRequest = networkRequestBuilder()
            .subUrl(baseWidgetApiMetaData.uploadUrl)
            .httpMethod(HttpRequestType.POST)
            .pathParams(
                hashMapOf(
                    "documentType" to baseWidgetApiMetaData.documentType,
                    "documentLabel" to baseWidgetApiMetaData.documentLabel
                )
            )
            .tokenRequired(true)
            .shouldDisableChecksum(true)
            .isMultipart(true)
            .filePath(baseWidgetApiMetaData.mediaFilePath)
            .formDataMap(formDataMap)
            .build()

        val responseCallback =
            object : ResponseCallback<MediaUploadResponse, GenericErrorResponse> {
                override fun onSuccess(mediaUploadResponse: MediaUploadResponse?) {
                    callback.onSuccess(mediaUploadResponse)
                }
                override fun onError(genericErrorResponse: GenericErrorResponse?) {
                    callback.onError(genericErrorResponse)
                }
            }

        // The upload runs through processSync like every other handler, so the coroutine stays
        // suspended or blocked for the whole transfer before any callback fires.
        TaskManager.taskUI.launch {
            val networkResponse = networkRequest.processSync()

            if (networkResponse.isSuccess) {
                val parsedNetworkResponse = try {
                    // A success body that does not match MediaUploadResponse is logged and
                    // delivered to onSuccess as null, not as an upload error.
                    networkResponse.gson.fromJson(networkResponse.response, MediaUploadResponse::class.java)
                } catch (e: Exception) {
                    networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                        networkResponse.response ?: "NULL RESPONSE", e)
                    null
                }
                responseCallback.onSuccess(parsedNetworkResponse)
            } else {
                val parsedNetworkResponse = try {
                    networkResponse.gson.fromJson(networkResponse.response, GenericErrorResponse::class.java)
                } catch (e: Exception) {
                    networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                        networkResponse.response ?: "NULL RESPONSE", e)
                    null
                }
                responseCallback.onError(parsedNetworkResponse)
            }
        }

    }


    /**
     * Fetches the product list with a GET to sourceUrl and no body. Only ProductListApiMetaData
     * triggers a request; other metadata returns silently.
     */
    fun onProductListWidget(baseWidgetApiMetaData: BaseWidgetApiMetaData, callback: ShadowResponseCallback<ProductListResponse, GenericErrorResponse>) {
        if(baseWidgetApiMetaData is ProductListApiMetaData){

            val networkRequest = networkRequestBuilder()
                .subUrl(baseWidgetApiMetaData.sourceUrl)
                .httpMethod(HttpRequestType.GET)
                .build()

            val responseCallback =
                object : ResponseCallback<ProductListResponse, GenericErrorResponse> {
                    override fun onSuccess(productListResponse: ProductListResponse?) {
                        callback.onSuccess(productListResponse)
                    }
                    override fun onError(genericErrorResponse: GenericErrorResponse?) {
                        callback.onError(genericErrorResponse)
                    }
                }

            TaskManager.taskUI.launch {
                val networkResponse = networkRequest.processSync()

                if (networkResponse.isSuccess) {
                    val parsedNetworkResponse =
                        try {
                            // Same parse-or-null rule as the other handlers: an unreadable success
                            // body reaches the caller's onSuccess as null.
                            networkResponse.gson.fromJson(networkResponse.response, ProductListResponse::class.java)
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE", e)
                            null
                        }
                    responseCallback.onSuccess(parsedNetworkResponse)
                } else {
                    val parsedNetworkResponse =
                        try {
                            networkResponse.gson.fromJson(networkResponse.response, GenericErrorResponse::class.java)
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE", e)
                            null
                        }
                    responseCallback.onError(parsedNetworkResponse)
                }
            }
        }
    }

    /**
     * Fetches searchable list data with a GET to sourceUrl and no body. Only
     * SearchableListWidgetApiMetaData triggers a request, so other metadata reaching this handler
     * gets no callback at all.
     */
    fun onSearchableListWidget(baseWidgetApiMetaData: BaseWidgetApiMetaData, callback: ShadowResponseCallback<SearchableListResponse,
            GenericErrorResponse>) {
        if(baseWidgetApiMetaData is SearchableListWidgetApiMetaData){

            val networkRequest = networkRequestBuilder()
                .subUrl(baseWidgetApiMetaData.sourceUrl)
                .httpMethod(HttpRequestType.GET)
                .build()

            val responseCallback =
                object : ResponseCallback<SearchableListResponse, GenericErrorResponse> {
                    override fun onSuccess(searchableListResponse: SearchableListResponse?) {
                        callback.onSuccess(searchableListResponse)
                    }
                    override fun onError(genericErrorResponse: GenericErrorResponse?) {
                        callback.onError(genericErrorResponse)
                    }
                }

            TaskManager.taskUI.launch {
                val networkResponse = networkRequest.processSync()

                if (networkResponse.isSuccess) {
                    val parsedNetworkResponse =
                        try {
                            // An unreadable success body is logged with the sub-URL and then
                            // passed on as null, so list consumers must handle a null response on
                            // the success path.
                            networkResponse.gson.fromJson(networkResponse.response, SearchableListResponse::class.java)
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE", e)
                            null
                        }
                    responseCallback.onSuccess(parsedNetworkResponse)
                } else {
                    val parsedNetworkResponse =
                        try {
                            networkResponse.gson.fromJson(networkResponse.response, GenericErrorResponse::class.java)
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE", e)
                            null
                        }
                    responseCallback.onError(parsedNetworkResponse)
                }
            }
        }
    }

    /**
     * Fetches summary steps with a GET to the metadata's url. Only SummaryWidgetApiMetaData
     * triggers a request, and other metadata returns silently.
     */
    fun onSummaryWidget(baseWidgetApiMetaData: BaseWidgetApiMetaData,
                        shadowResponseCallback: ShadowResponseCallback<SummaryStepsListResponse, GenericErrorResponse>) {
        if(baseWidgetApiMetaData is SummaryWidgetApiMetaData){

            val networkRequest = networkRequestBuilder()
                .subUrl(baseWidgetApiMetaData.url)
                .httpMethod(HttpRequestType.GET)
                .build()

            val responseCallback =
                object : ResponseCallback<SummaryStepsListResponse, GenericErrorResponse> {
                    override fun onSuccess(searchableListResponse: SummaryStepsListResponse?) {
                        shadowResponseCallback.onSuccess(searchableListResponse)
                    }
                    override fun onError(genericErrorResponse: GenericErrorResponse?) {
                        shadowResponseCallback.onError(genericErrorResponse)
                    }
                }

            TaskManager.taskUI.launch {
                val networkResponse = networkRequest.processSync()

                if (networkResponse.isSuccess) {
                    val parsedNetworkResponse =
                        try {
                            // The success model is SummaryStepsListResponse; a parse failure is
                            // logged and forwarded as a null success.
                            networkResponse.gson.fromJson(networkResponse.response, SummaryStepsListResponse::class.java)
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE", e)
                            null
                        }
                    responseCallback.onSuccess(parsedNetworkResponse)
                } else {
                    val parsedNetworkResponse =
                        try {
                            // Error bodies use the same GenericErrorResponse model as every other
                            // handler, and become null when they cannot be parsed.
                            networkResponse.gson.fromJson(networkResponse.response, GenericErrorResponse::class.java)
                        } catch (e: Exception) {
                            networkResponse.logNetworkResponseParseError(networkResponse.requestSubUrl,
                                networkResponse.response ?: "NULL RESPONSE", e)
                            null
                        }
                    responseCallback.onError(parsedNetworkResponse)
                }
            }
        }
    }

    /**
     * Supplies the serviceName entry for the pin-code template. The helper is read on each call,
     * so each request uses whatever service name the helper reports at that moment.
     */
    private fun getPathParamsForServiceName(): Pair<String, String> = "serviceName" to metaDataHelper.getServiceName()

}
