/*
 * Turns a widget's API metadata into a network call and reports the parsed result through a
 * caller-supplied callback. The public entry point picks a private handler from the metadata's
 * type string. Each handler casts the metadata to the class it expects, builds a GenericRestData
 * with RequestBuilder, and passes it to the shared processRequest extension. That extension
 * serializes the request, sends it through PVNetworkHolder's network inside a coroutine on
 * TaskManager.taskUI, and parses the reply as the handler's response class or as
 * GenericErrorResponse. convertCallback sits between the two, so one caller callback type can
 * receive the response class of any handler.
 */
package com.valdano.pv.core.repository.apiVersionV1

import com.google.gson.Gson
import com.valdano.base.section.model.contracts.GenericErrorResponse
import com.valdano.base.section.model.contracts.ShadowResponseCallback
import com.valdano.base.section.model.widgetApiResponse.AtlasPinCodeResponse
import com.valdano.base.section.model.widgetmetadata.BaseWidgetApiMetaData
import com.valdano.base.section.model.widgetmetadata.LocationApiMetaData
import com.valdano.pv.core.contract.PVNetworkContract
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
import com.valdano.pv.core.network.NetworkClient
import com.valdano.pv.core.network.PVNetworkHolder
import com.valdano.pv.core.network.RequestBuilder
import com.valdano.pv.core.network.request.GenericRestData
import com.valdano.network.base.rest.request.generic.HttpRequestType
import com.valdano.taskmanager.api.TaskManager
import dagger.Lazy
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * The Gson instance is injected lazily and is only resolved the first time a request is built or
 * parsed.
 */
class PVWidgetApiRepository(
    private val gson: Lazy<Gson>
) {
    /**
     * Sends the request object's payload as a POSTed JSON body to its own url, so the endpoint
     * comes entirely from the metadata.
     */
    private fun <S, E> getFullPageSearchData(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        shadowResponseCallback: ShadowResponseCallback<S, E>
    ) {
        (baseWidgetApiMetaData as? FullPageSearchWidgetRequest)?.let {
            with(NetworkClient) {
                processRequest<FullPageSearchWidgetResponse>(
                    data = it.let {
                        // The inner it still refers to the cast FullPageSearchWidgetRequest, so
                        // url and payload both come from the same metadata.
                        RequestBuilder()
                            .subUrl(it.url)
                            .method(HttpRequestType.POST)
                            .bodyJSON(getGson().toJson(it.payload))
                            .build()

                    },
                    callback = convertCallback(shadowResponseCallback),
                    getGson()
                )
            }
        }
    }

    /**
     * Only the document number is wrapped in a DocVerifyRequest body; every other field of the
     * metadata except the verification URL is left out of the request.
     */
    private fun <S, E> onDocVerifyWidget(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        callback: ShadowResponseCallback<S, E>
    ){
        (baseWidgetApiMetaData as? DocVerifyWidgetApiMetaData)?.let {api ->
            with(NetworkClient){
                processRequest<DocVerifyResponse>(
                    data = RequestBuilder()
                        .subUrl(api.verificationUrl)
                        .method(HttpRequestType.POST)
                        .bodyJSON(getGson().toJson(DocVerifyRequest(api.documentNumber)))
                        .build(),
                    callback = convertCallback (callback),
                    getGson()
                )
            }
        }
    }

    /**
     * Handles both form types by looking up a pincode. Metadata that is not LocationApiMetaData
     * sends nothing.
     */
    private fun <S, E> onFormWidget(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        callback: ShadowResponseCallback<S, E>
    ) {
        (baseWidgetApiMetaData as? LocationApiMetaData)?.let {
            with(NetworkClient) {
                // The pathParams key matches the braced placeholder in the sub URL, and the
                // pincode is passed as its string form, so a pincode of 560001 is supplied as
                // "560001".
                processRequest<AtlasPinCodeResponse>(
                    data = RequestBuilder()
                        .subUrl("apis/atlas/v1/location/pincode/{PINCODE}")
                        .pathParams(mapOf("PINCODE" to it.pincode.toString()))
                        .method(HttpRequestType.GET)
                        .build(),
                    callback = convertCallback(callback),
                    getGson()
                )
            }
        }
    }

    /**
     * Serves three metadata classes: upload, delete and download. They are told apart by their
     * runtime class, not by the type string, which is MEDIA_UPLOAD_WIDGET for all three. A class
     * outside these three falls through every branch and sends nothing.
     */
    private fun <S, E> onMediaUploadWidget(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        callback: ShadowResponseCallback<S, E>
    ) {
        if (baseWidgetApiMetaData is MediaUploadApiMetaData) {
            with(NetworkClient) {
                processRequest<MediaUploadResponse>(
                    data = baseWidgetApiMetaData.let {
                        // The multipart form gets a password entry only when one is present, so a
                        // null or blank password produces an empty form map.
                        val formData: HashMap<String, String> = HashMap()
                        if (!it.password.isNullOrBlank()) {
                            formData["password"] = it.password
                        }
                        // A token-requiring multipart POST that uploads the file at mediaFilePath.
                        // The document type and label are supplied as path parameters of the
                        // upload URL.
                        RequestBuilder()
                            .subUrl(it.uploadUrl)
                            .method(HttpRequestType.POST)
                            .pathParams(
                                mapOf(
                                    "documentType" to it.documentType,
                                    "documentLabel" to it.documentLabel
                                )
                            )
                            .tokenRequired(true)
                            .shouldDisableChecksum(true)
                            .isMultiPartRequest(true)
                            .filePath(it.mediaFilePath)
                            .multipartFormData(formData)
                            .build()
                    },
                    callback = convertCallback(callback),
                    getGson()
                )
            }
        } else if (baseWidgetApiMetaData is DeleteMediaApiMetaData) {
            with(NetworkClient) {
                // A successful body is parsed as Any, so the caller's success value carries no
                // specific model type.
                processRequest<Any>(
                    data = baseWidgetApiMetaData.let {
                        RequestBuilder()
                            .subUrl(it.sourceUrl)
                            .method(HttpRequestType.POST)
                            .bodyJSON(getGson().toJson(DeleteUploadedMediaRequest(it.documentId)))
                            .build()
                    },
                    callback = convertCallback(callback),
                    getGson()
                )
            }
        } else if (baseWidgetApiMetaData is DownloadMediaApiMetaData) {
            with(NetworkClient) {
                // The reply is parsed as a raw ResponseBody, and the local filePath goes to the
                // builder together with the download URL.
                processRequest<ResponseBody>(
                    data = RequestBuilder()
                        .subUrl(baseWidgetApiMetaData.downloadUrl)
                        .filePath(baseWidgetApiMetaData.filePath)
                        .shouldDisableChecksum(true)
                        .method(HttpRequestType.GET)
                        .build(),
                    callback = convertCallback(callback),
                    getGson()
                )
            }
        }
    }

    /**
     * Product lists are fetched with a plain GET on the metadata's source URL, with no body or
     * parameters.
     */
    private fun <S, E> onProductListWidget(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        callback: ShadowResponseCallback<S, E>
    ) {

        (baseWidgetApiMetaData as? ProductListApiMetaData)?.let {
            with(NetworkClient) {
                processRequest<ProductListResponse>(
                    data = RequestBuilder()
                        .subUrl(it.sourceUrl)
                        .method(HttpRequestType.GET)
                        .build(),
                    callback = convertCallback(callback),
                    getGson()
                )
            }
        }
    }

    /**
     * Same GET-on-source-URL shape as the product list, but parsed as SearchableListResponse.
     */
    private fun <S, E> onSearchableListWidget(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        callback: ShadowResponseCallback<S, E>
    ) {

        (baseWidgetApiMetaData as? SearchableListWidgetApiMetaData)?.let {
            with(NetworkClient) {
                processRequest<SearchableListResponse>(
                    data = RequestBuilder()
                        .subUrl(it.sourceUrl)
                        .method(HttpRequestType.GET)
                        .build(),
                    callback = convertCallback(callback),
                    getGson()
                )
            }
        }
    }

    /**
     * Fetches the summary steps from the metadata's url with a GET.
     */
    private fun <S, E> onSummaryWidget(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        shadowResponseCallback: ShadowResponseCallback<S, E>
    ) {
        (baseWidgetApiMetaData as? SummaryWidgetApiMetaData)?.let {
            with(NetworkClient) {
                processRequest<SummaryStepsListResponse>(
                    data = RequestBuilder()
                        .subUrl(it.url)
                        .method(HttpRequestType.GET)
                        .build(),
                    callback = convertCallback(shadowResponseCallback),
                    getGson()
                )
            }
        }
    }

    /**
     * dagger.Lazy creates the instance on the first get() and returns that same instance on later
     * calls.
     */
    private fun getGson(): Gson {
        return gson.get()
    }

    // Sends the serialized request on the UI task scope and parses the result as T, or as an error response.
    private inline fun <reified T : Any> NetworkClient.processRequest(
        data: GenericRestData,
        callback: ShadowResponseCallback<T, GenericErrorResponse>,
        gson: Gson
    ) {
        // The coroutine is launched and this method returns at once. Both callbacks run later from
        // inside that coroutine, never before the caller continues.
        TaskManager.taskUI.launch {
            // The whole request descriptor, including URL, method, body and flags, is serialized
            // so the network contract can accept it as a single string.
            val requestString = gson.toJson(data)
            val network: PVNetworkContract = PVNetworkHolder.network
            val response = network.processRequest(requestString)
            // A null response from the network counts as a failure, because only an explicit true
            // takes the success branch.
            if (response?.isSuccessful == true) {
                callback.onSuccess(response.getResponse(gson, T::class.java))
            } else {
                // When the network returned null, onError receives null instead of a parsed
                // GenericErrorResponse, so error handlers must accept a missing value.
                callback.onError(response?.getResponse(gson, GenericErrorResponse::class.java))
            }
        }
    }

    /**
     * Dispatches on the metadata's type string. A type not listed here, or metadata whose class
     * does not match its handler's cast, is dropped silently and neither callback is ever called.
     */
    fun <S, E> getWidgetResponse(
        baseWidgetApiMetaData: BaseWidgetApiMetaData,
        shadowResponseCallback: ShadowResponseCallback<S, E>
    ) {

        when (baseWidgetApiMetaData.type) {
            "PRODUCT_LIST" -> {
                onProductListWidget(baseWidgetApiMetaData, shadowResponseCallback)
            }

            "DOC_VERIFY_WIDGET" -> {
                onDocVerifyWidget(baseWidgetApiMetaData, shadowResponseCallback)
            }

            "MEDIA_UPLOAD_WIDGET" -> {
                onMediaUploadWidget(baseWidgetApiMetaData, shadowResponseCallback)
            }

            "FORM", "FORM_V2" -> {
                // Both form versions share one handler, which only acts on LocationApiMetaData.
                onFormWidget(baseWidgetApiMetaData, shadowResponseCallback)
            }

            "SUMMARY_VIEW_WIDGET" -> {
                onSummaryWidget(baseWidgetApiMetaData, shadowResponseCallback)
            }

            "SEARCHABLE_LIST" -> {
                onSearchableListWidget(baseWidgetApiMetaData, shadowResponseCallback)
            }
            "FULL_SCREEN_SEARCH_FIELD_V2" -> {
                getFullPageSearchData(baseWidgetApiMetaData, shadowResponseCallback)
            }
        }
    }


    /**
     * Adapts the caller's callback to the response and error types each handler parses. S, E, TS
     * and TE are unrelated type parameters, so the compiler does not check that they match.
     */
    private fun <S, E, TS, TE> convertCallback(
        shadowResponseCallback: ShadowResponseCallback<S, E>
    ): ShadowResponseCallback<TS, TE> {
        return object : ShadowResponseCallback<TS, TE> {
            override fun onSuccess(successResponse: TS?) {
                // Because generics are erased, this cast does not check the value at this point. A
                // mismatch between the parsed class and what the caller expects only shows up
                // where the caller uses the value as a concrete type.
                shadowResponseCallback.onSuccess(successResponse as S)
            }

            override fun onError(errorResponse: TE?) {
                shadowResponseCallback.onError(errorResponse as E)
            }
        }
    }


}
