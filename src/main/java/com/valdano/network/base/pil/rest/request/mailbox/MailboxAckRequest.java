/*
 * Builds an authenticated POST that acknowledges one mailbox request and expects an empty
 * GenericRestResponse. The static from reads the request id and mailbox auth id from a data
 * request's system params and copies its auth header. enqueue then gets MailboxService from the
 * client for the inherited base URL and priority and hands the call to the callback. from, or
 * initializeAuthHeader, has to run before enqueue, because getAuthHeader returns null until the
 * header is set.
 */
package com.valdano.network.base.pil.rest.request.mailbox;

import com.valdano.network.base.pil.datarequest.SpecificDataRequest;
import com.valdano.network.base.pil.rest.request.AuthRestRequest;
import com.valdano.network.base.pil.rest.response.GenericRestResponse;
import com.valdano.network.base.pil.service.MailboxService;
import com.valdano.network.external.pil.datarequest.CancellationSignal;
import com.valdano.network.external.pil.rest.GranularCallback;
import com.valdano.network.external.pil.rest.RestClient;

public class MailboxAckRequest extends AuthRestRequest<GenericRestResponse> {
    private String requestId;
    private String mailboxAuthId;

    /**
     * Constructor.
     *
     * @param requestId    the request id
     * @param mailboxAuthId the mailbox auth id
     */
    public MailboxAckRequest(String requestId, String mailboxAuthId) {
        this.requestId = requestId;
        this.mailboxAuthId = mailboxAuthId;
    }

    @Override
    public void enqueue(RestClient client, GranularCallback<GenericRestResponse> callback, CancellationSignal signal) {
        // The mailbox auth id goes out in the X-MAILBOX-AUTH-ID header, and the request id fills
        // the {requestId} segment of the ack path.
        client.getService(getBaseUrl(), MailboxService.class, getPriorityLevel())
            .ack(getAuthHeader(), mailboxAuthId, requestId)
            .enqueue(callback);
    }

    /**
     * Method to construct {@link MailboxAckRequest} object from specific data request.
     *
     * @param request specific data request object
     * @return {@link MailboxAckRequest} object
     */
    public static MailboxAckRequest from(SpecificDataRequest request) {
        final String requestIdValue = request.getSystemParams().getStringValue("request_id", false);
        final String mailboxAuthIdValue = request.getSystemParams().getStringValue("mail_box_auth_id", false);
        MailboxAckRequest response = new MailboxAckRequest(requestIdValue, mailboxAuthIdValue);
        // Until this runs, getAuthHeader returns null, so the call would carry no prefixed token.
        response.initializeAuthHeader(request);
        return response;
    }
}
