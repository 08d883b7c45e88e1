/*
 * Retrofit service interface behind every generic request. Each method takes a full URL through
 * @Url, which overrides the service's base URL per call, plus a header map and a query map. The
 * annotations choose the verb and the body encoding: none, form fields, a raw RequestBody or
 * multipart parts. All methods return CallWithGranularCallback, which Retrofit can only build when
 * the client registers a call adapter for that type.
 */
package com.valdano.network.base.pil.rest.request.generic;

import com.valdano.network.external.pil.rest.CallWithGranularCallback;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/*
 * The retrofit service definition for generic request code
 */
public interface GenericRestServiceJava {
    /**
     * Plain GET with no body. Used for requests that carry no file path or URI.
     */
    @GET
    CallWithGranularCallback<ResponseBody> makeGetRequest(@Url String url, @HeaderMap Map<String, String> headersMap,
                                                    @QueryMap Map<String, String> queryParams);

    /**
     * Typed Void because a HEAD response has no body. The caller casts this call to the
     * ResponseBody type.
     */
    @HEAD
    CallWithGranularCallback<Void> makeHeadRequest(@Url String url, @HeaderMap Map<String, String> headersMap,
                                                    @QueryMap Map<String, String> queryParams);

    @DELETE
    CallWithGranularCallback<ResponseBody> makeDeleteRequest(@Url String url, @HeaderMap Map<String, String> headersMap,
                                                       @QueryMap Map<String, String> queryParams);

    /**
     * Form-encoded PUT. Each map entry becomes a url-encoded field in the body.
     */
    @FormUrlEncoded
    @PUT
    CallWithGranularCallback<ResponseBody> makeFormUrlEncodedPutRequest(@Url String url,
                                                     @HeaderMap Map<String, String> headersMap,
                                                     @QueryMap Map<String, String> queryParams,
                                                     @FieldMap @Nullable Map<String, String> formParams);

    @FormUrlEncoded
    @PATCH
    CallWithGranularCallback<ResponseBody> makeFormUrlEncodedPatchRequest(@Url String url,
                                                         @HeaderMap Map<String, String> headersMap,
                                                         @QueryMap Map<String, String> queryParams,
                                                         @FieldMap Map<String, String> formParams);


    /**
     * PUT with no body parameter, used when the request has neither form fields nor both media
     * type and JSON.
     */
    @PUT
    CallWithGranularCallback<ResponseBody> makePutRequest(@Url String url, @HeaderMap Map<String, String> headersMap,
                                                    @QueryMap Map<String, String> queryParams);

    /**
     * Form-encoded POST, chosen before any JSON body check in the caller.
     */
    @FormUrlEncoded
    @POST
    CallWithGranularCallback<ResponseBody> makeFormUrlEncodedPostRequest(@Url String url,
                                                      @HeaderMap Map<String, String> headersMap,
                                                      @QueryMap Map<String, String> queryParams,
                                                      @FieldMap @Nullable Map<String, String> formParams);

    //post multi part request
    @Multipart
    @POST
    CallWithGranularCallback<ResponseBody> postFileWithFormData(@Url String url,
                                                 @Header("should_disable_checksum") String shouldUseChecksum,
                                                 @HeaderMap Map<String, String> headersMap,
                                                 @Part List<MultipartBody.Part> partList,
                                                 @QueryMap Map<String, String> queryParams);

    /**
     * Same shape as makeGetRequest. It is a separate method so the streaming file path gets its
     * own call object.
     */
    @GET
    CallWithGranularCallback<ResponseBody> makeStreamingMultipartGetRequest(@Url String url,
                                                                           @HeaderMap Map<String, String> headersMap,
                                                                           @QueryMap Map<String, String> queryParams);

    /**
     * PUT whose body is a prebuilt RequestBody carrying its own media type.
     */
    @PUT
    CallWithGranularCallback<ResponseBody> makePutRequestWithBody(@Url String url,
                                                                  @HeaderMap Map<String, String> headersMap,
                                                                  @QueryMap Map<String, String> queryParams,
                                                                  @Body RequestBody body);

    /**
     * POST with a caller-built RequestBody. The Content-Type comes from that body's media type.
     */
    @POST
    CallWithGranularCallback<ResponseBody> makePostRequest(@Url String url, @HeaderMap Map<String, String> headersMap,
                                                     @QueryMap Map<String, String> queryParams, @Body RequestBody body);

    /**
     * POST with no body parameter, used when the request is neither form, JSON nor multipart.
     */
    @POST
    CallWithGranularCallback<ResponseBody> makePostRequestWithoutBody(@Url String url, @HeaderMap Map<String, String> headersMap,
                                                            @QueryMap Map<String, String> queryParams);

    /**
     * PATCH with a prebuilt RequestBody, used only when the request has a JSON body.
     */
    @PATCH
    CallWithGranularCallback<ResponseBody> makePatchRequest(@Url String url, @HeaderMap Map<String, String> headersMap,
                                                      @QueryMap Map<String, String> queryParams, @Body RequestBody body);

}
