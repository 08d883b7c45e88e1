/*
 * Declares the Retrofit service that GenericRestRequestJava gets from RestClient, with one method
 * per HTTP verb and body style. Each method takes the full URL through @Url, which replaces the
 * base URL when absolute. Each also takes a header map and a query map, whose entries become
 * request headers and query parameters. Form variants send @FieldMap entries url-encoded, body
 * variants send a prebuilt RequestBody, and the multipart variant sends a list of parts. Every
 * method returns CallWithGranularCallback, so the Retrofit instance needs a call adapter for that
 * type.
 */
package com.valdano.network.base.rest.request.generic;

import androidx.annotation.NonNull;

import com.valdano.network.external.rest.CallWithGranularCallback;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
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

public interface GenericRestServiceJava {

  @GET
  @NotNull
  CallWithGranularCallback<ResponseBody> makeGetRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap);

  @DELETE
  @NotNull
  CallWithGranularCallback<ResponseBody> makeDeleteRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap);

  @PUT
  @NotNull
  CallWithGranularCallback<ResponseBody> makePutRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap);

  /**
   * Used only when both media type and body JSON are present; makePutRequest above covers the
   * bodiless case.
   */
  @PUT
  @NotNull
  CallWithGranularCallback<ResponseBody> makePutRequestWithBody(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap,
      @Body @NotNull RequestBody body);

  @PATCH
  @NotNull
  CallWithGranularCallback<ResponseBody> makePatchRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap,
      @Body @NotNull RequestBody body);

  @FormUrlEncoded
  @PATCH
  @NotNull
  CallWithGranularCallback<ResponseBody> makeFormUrlEncodedPatchRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap,
      @FieldMap @NonNull Map<String, String> formParams);

  @FormUrlEncoded
  @PUT
  @NotNull
  CallWithGranularCallback<ResponseBody> makeFormUrlEncodedPutRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap,
      @FieldMap @Nullable Map<String, String> formParams);

  @FormUrlEncoded
  @POST
  @NotNull
  CallWithGranularCallback<ResponseBody> makeFormUrlEncodedPostRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap,
      @FieldMap @Nullable Map<String, String> formParams);

  /**
   * Same verb and parameters as makeGetRequest. It is kept separate for the file-path or URI GET,
   * whose call is handed to FileTypeRequestHandler instead of being enqueued directly.
   */
  @GET
  @NotNull
  CallWithGranularCallback<ResponseBody> makeStreamingMultipartGetRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap);

  /**
   * Retrofit rejects a HEAD method whose response type is not Void, which is why this returns Void
   * and the caller casts it.
   */
  @HEAD
  @NotNull
  CallWithGranularCallback<Void> makeHeadRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap);

  /**
   * A multipart form where each element of data is sent as its own part. should_disable_checksum
   * is set from its own argument, apart from headerMap.
   */
  @Multipart
  @POST
  @NotNull
  CallWithGranularCallback<ResponseBody> postFileWithFormData(
      @Url @NotNull String url,
      @Header("should_disable_checksum") @NonNull String isChecksumDisabled,
      @HeaderMap @NotNull Map<String, String> headerMap,
      @Part @NotNull List<MultipartBody.Part> data,
      @QueryMap @NotNull Map<String, String> queryMap);

  @POST
  @NotNull
  CallWithGranularCallback<ResponseBody> makePostRequest(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap,
      @Body @NotNull RequestBody body);

  /**
   * A POST with no body, used when the request has no form, JSON or multipart content.
   */
  @POST
  @NotNull
  CallWithGranularCallback<ResponseBody> makePostRequestWithoutBody(
      @Url @NotNull String url,
      @HeaderMap @NonNull Map<String, String> headerMap,
      @QueryMap @NonNull Map<String, String> queryMap);

}
