/*
 * Declares Retrofit calls for arbitrary endpoints: each method takes the full target through @Url,
 * so the base URL set on the Retrofit instance only matters when that value is relative. Retrofit
 * adds the header and query maps to the request. Bodies come in three forms: a raw RequestBody,
 * form fields or a list of multipart parts. Every method returns a CallWithGranularCallback, which
 * the caller enqueues to receive the outcome.
 */
package com.valdano.network.base.pil.rest.request.generic

import com.valdano.network.external.pil.rest.CallWithGranularCallback
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface GenericRestService {
    @GET fun makeGetRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>): CallWithGranularCallback<ResponseBody>

    /**
     * Typed as Void because Retrofit only accepts Void as the response type of a HEAD method,
     * whose response carries no body.
     */
    @HEAD fun makeHeadRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>): CallWithGranularCallback<Void>

    @GET fun makeStreamingMultipartGetRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>): CallWithGranularCallback<ResponseBody>

    @POST fun makePostRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @Body body: RequestBody): CallWithGranularCallback<ResponseBody>

    @POST fun makePostRequestWithoutBody(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>): CallWithGranularCallback<ResponseBody>

    @PUT fun makePutRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @Body body: RequestBody): CallWithGranularCallback<ResponseBody>

    @PATCH fun makePatchRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @Body body: RequestBody): CallWithGranularCallback<ResponseBody>

    @DELETE fun makeDeleteRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>): CallWithGranularCallback<ResponseBody>

    @FormUrlEncoded
    @POST fun makeFormUrlEncodedPostRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @FieldMap fields: Map<String, String>?): CallWithGranularCallback<ResponseBody>


    @FormUrlEncoded
    @PUT fun makeFormUrlEncodedPutRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @FieldMap fields: Map<String, String>?): CallWithGranularCallback<ResponseBody>

    @FormUrlEncoded
    @PATCH fun makeFormUrlEncodedPatchRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @FieldMap fields: Map<String, String>?): CallWithGranularCallback<ResponseBody>

    /**
     * Sends a multipart POST whose parts are the entries of partList in list order, with
     * disableChecksum added as the should_disable_checksum header next to the entries of headers;
     * this call takes no query map.
     */
    @Multipart
    @POST
    fun postFileWithFormData(
            @Url url: String,
            @Header("should_disable_checksum")
            disableChecksum: String,
            @HeaderMap headers: Map<String, String>,
            @Part partList: MutableList<MultipartBody.Part>): CallWithGranularCallback<ResponseBody>
}
