/*
 * Fetches the stored response for one mailbox request as untyped JSON, using the v2 response
 * endpoint. from pulls the request id and mailbox auth id out of the data request's system params
 * and sets the auth header. enqueue then builds the MailboxService call and passes the result to
 * the callback. The body stays a JsonObject, so callers parse its fields themselves.
 */
package com.valdano.network.base.pil.rest.request.mailbox;

import com.google.gson.JsonObject;
import com.valdano.network.base.pil.datarequest.SpecificDataRequest;
import com.valdano.network.base.pil.rest.request.AuthRestRequest;
import com.valdano.network.base.pil.service.MailboxService;
import com.valdano.network.external.pil.datarequest.CancellationSignal;
import com.valdano.network.external.pil.rest.GranularCallback;
import com.valdano.network.external.pil.rest.RestClient;

public class MailboxResponseRequest extends AuthRestRequest<JsonObject> {
    private String requestId;
    private String mailboxAuthId;

    /**
     * Constructor.
     *
     * @param requestId    the request id
     * @param mailboxAuthId the mailbox auth id
     */
    public MailboxResponseRequest(String requestId, String mailboxAuthId) {
        this.requestId = requestId;
        this.mailboxAuthId = mailboxAuthId;
    }

    @Override
    public void enqueue(RestClient client, GranularCallback<JsonObject> callback, CancellationSignal signal) {
        // The request id becomes the path segment, and the prefixed auth header and mailbox auth
        // id travel as headers.
        client.getService(getBaseUrl(), MailboxService.class, getPriorityLevel())
            .getResponse(getAuthHeader(), mailboxAuthId, requestId)
            .enqueue(callback);
    }

    /**
     * The keys "request_id" and "mail_box_auth_id" must match what the caller put into the system
     * params.
     */
    public static MailboxResponseRequest from(SpecificDataRequest request) {
        final String requestIdValue = request.getSystemParams().getStringValue("request_id", false);
        final String mailboxAuthIdValue = request.getSystemParams().getStringValue("mail_box_auth_id", false);
        MailboxResponseRequest response = new MailboxResponseRequest(requestIdValue, mailboxAuthIdValue);
        response.initializeAuthHeader(request);
        return response;
    }
}
