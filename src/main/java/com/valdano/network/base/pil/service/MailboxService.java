/*
 * Retrofit interface for the mailbox endpoints. Every method sends the prefixed token in
 * Authorization and the mailbox auth id in X-MAILBOX-AUTH-ID. The per-request methods put the
 * request id in the path, while getResponses names the mailbox through an X-MAILBOX-ID header and
 * returns a list. Each call comes back as a CallWithGranularCallback, which the request classes
 * enqueue.
 */
package com.valdano.network.base.pil.service;

import com.google.gson.JsonObject;
import com.valdano.network.base.pil.rest.response.GenericRestResponse;
import com.valdano.network.base.pil.rest.response.MailboxGroupResponse;
import com.valdano.network.external.pil.rest.CallWithGranularCallback;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MailboxService {

    /**
     * Method to get responses from mailbox microservice.
     *
     * @param authHeader    the auth header
     * @param mailboxAuthId the mailbox auth id
     * @param mailboxId     the mailbox id
     * @return the http call
     */
    @GET("/revolver/v1/responses")
    CallWithGranularCallback<ArrayList<MailboxGroupResponse>> getResponses(
        @Header("Authorization") String authHeader,
        @Header("X-MAILBOX-AUTH-ID") String mailboxAuthId,
        @Header("X-MAILBOX-ID") String mailboxId);

    /**
     * The status payload is left as Object, so its structure is decided by the converter at
     * runtime.
     */
    @GET("/revolver/v1/request/status/{requestId}")
    public CallWithGranularCallback<Object> getStatus(@Header("Authorization") String authHeader,
                                @Header("X-MAILBOX-AUTH-ID") String mailboxAuthId,
                                @Path("requestId") String requestId);

    /**
     * This endpoint is on v2, while the other paths in this interface are on v1.
     */
    @GET("/revolver/v2/response/{requestId}")
    public CallWithGranularCallback<JsonObject> getResponse(@Header("Authorization") String authHeader,
                                           @Header("X-MAILBOX-AUTH-ID") String mailboxAuthId,
                                           @Path("requestId") String requestId);

    /**
     * The POST sends no body, so the request id in the path alone names what is acknowledged.
     */
    @POST("/revolver/v1/request/ack/{requestId}")
    public CallWithGranularCallback<GenericRestResponse> ack(@Header("Authorization") String authHeader,
                                               @Header("X-MAILBOX-AUTH-ID") String mailboxAuthId,
                                               @Path("requestId") String requestId);
}
