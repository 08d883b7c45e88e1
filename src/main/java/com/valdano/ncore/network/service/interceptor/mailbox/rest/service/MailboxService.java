/*
 * Declares the Retrofit endpoints of the mailbox API: listing pending responses, polling a
 * request's status, fetching one response and acknowledging it. Every call sends the Authorization
 * token and the X-MAILBOX-AUTH-ID header, and returns a CallWithGranularCallback that wraps the
 * parsed body.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.rest.service;

import com.google.gson.JsonObject;
import com.valdano.ncore.network.service.interceptor.mailbox.response.MailboxGroupResponse;
import com.valdano.network.base.pil.rest.response.GenericRestResponse;
import com.valdano.network.external.rest.CallWithGranularCallback;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MailboxService {

    /**
     * The leading slash makes Retrofit resolve each path from the host of the base URL, dropping
     * any path the base URL has. Only this list call also sends X-MAILBOX-ID, taken from gid.
     */
    @GET("/revolver/v1/responses")
    CallWithGranularCallback<ArrayList<MailboxGroupResponse>> getResponses(
                                             @Header("Authorization") String token,
                                             @Header("X-MAILBOX-AUTH-ID") String authMailboxId,
                                             @Header("X-MAILBOX-ID") String gid);

    /**
     * The body type is Object, so the converter decides its runtime shape. Retrofit URL-encodes
     * requestId into the path and rejects a null value.
     */
    @GET("/revolver/v1/request/status/{requestId}")
    CallWithGranularCallback<Object> getStatus(
                                             @Header("Authorization") String token,
                                             @Header("X-MAILBOX-AUTH-ID") String authMailboxId,
                                             @Path("requestId")String requestId);

    @GET("/revolver/v2/response/{requestId}")
    CallWithGranularCallback<JsonObject> getResponse(@Header("Authorization") String token,
                                                     @Header("X-MAILBOX-AUTH-ID") String authMailboxId,
                                                     @Path("requestId")String requestId);

    @POST("/revolver/v1/request/ack/{requestId}")
    CallWithGranularCallback<GenericRestResponse> ack(@Header("Authorization") String token,
                                                      @Header("X-MAILBOX-AUTH-ID") String authMailboxId,
                                                      @Path("requestId")String requestId);

}
