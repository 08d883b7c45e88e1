/*
 * Declares a Retrofit interface in which each method sends one HTTP verb to a caller-supplied URL
 * with caller-supplied headers, and all but the multipart upload also take a query map. Request
 * bodies arrive as a raw RequestBody, a form field map or multipart parts. Every method returns
 * CallWithGranularCallback, so Retrofit can only build this interface if a call adapter for that
 * type is registered. Responses come back as a raw ResponseBody, except for HEAD, which returns
 * Void.
 */
package com.valdano.network.base.rest.request.generic

import com.valdano.network.external.rest.CallWithGranularCallback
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

/**
 * The interface-level annotation keeps Kotlin from emitting wildcard generic types in the Java
 * signatures of every method, including makePostRequestWithoutBody, so Retrofit's reflection sees
 * the declared map and list types exactly. The method-level copies repeat it.
 */
@JvmSuppressWildcards
public interface GenericRestService {
    @JvmSuppressWildcards
    @POST
    public fun makePostRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @Body body: RequestBody
    ): CallWithGranularCallback<ResponseBody>

    /**
     * Handles headers and queries the same way as makePostRequest, but sends no body.
     */
    @JvmSuppressWildcards
    @GET
    public fun makeGetRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>
    ): CallWithGranularCallback<ResponseBody>

    /**
     * Carries exactly the same annotations as makeGetRequest, so Retrofit builds an identical GET
     * request. Only the method name differs for callers.
     */
    @JvmSuppressWildcards
    @GET
    public fun makeStreamingMultipartGetRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>
    ): CallWithGranularCallback<ResponseBody>

    /**
     * Works like makeGetRequest, but with the DELETE verb and no body.
     */
    @JvmSuppressWildcards
    @DELETE
    public fun makeDeleteRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>
    ): CallWithGranularCallback<ResponseBody>

    @POST
    public fun makePostRequestWithoutBody(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>
    ): CallWithGranularCallback<ResponseBody>

    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST
    public fun makeFormUrlEncodedPostRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @FieldMap fields: Map<String, String>?
    ): CallWithGranularCallback<ResponseBody>

    /**
     * Builds its form fields the same way as makeFormUrlEncodedPostRequest, but sends them with
     * PUT.
     */
    @JvmSuppressWildcards
    @FormUrlEncoded
    @PUT
    public fun makeFormUrlEncodedPutRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @FieldMap fields: Map<String, String>?
    ): CallWithGranularCallback<ResponseBody>

    /**
     * Builds its form fields the same way as makeFormUrlEncodedPostRequest, but sends them with
     * PATCH.
     */
    @JvmSuppressWildcards
    @FormUrlEncoded
    @PATCH
    public fun makeFormUrlEncodedPatchRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @FieldMap fields: Map<String, String>?
    ): CallWithGranularCallback<ResponseBody>

    @JvmSuppressWildcards
    @Multipart
    @POST
    public fun postFileWithFormData(
            @Url url: String,
            @Header("should_disable_checksum") disableChecksum: String,
            @HeaderMap headers: Map<String, String>,
            @Part partList: List<MultipartBody.Part>
    ): CallWithGranularCallback<ResponseBody>

    /**
     * Same as makePutRequest, but with the PATCH verb.
     */
    @JvmSuppressWildcards
    @PATCH
    public fun makePatchRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @Body body: RequestBody
    ): CallWithGranularCallback<ResponseBody>

    /**
     * Retrofit allows only Void as the response type of a HEAD method, since such a response has
     * no body to convert.
     */
    @JvmSuppressWildcards
    @HEAD
    public fun makeHeadRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>
    ): CallWithGranularCallback<Void>

    /**
     * Same as makePostRequest, but with the PUT verb.
     */
    @JvmSuppressWildcards
    @PUT
    public fun makePutRequest(
            @Url url: String,
            @HeaderMap headers: Map<String, String>,
            @QueryMap queries: Map<String, String>,
            @Body body: RequestBody
    ): CallWithGranularCallback<ResponseBody>
}
