/*
 * Queries the current status of one mailbox request through an authenticated GET. from reads the
 * request id and mailbox auth id from the data request's system params and copies the auth header,
 * and that header must be set before enqueue. enqueue gets MailboxService for the inherited base
 * URL and priority and passes the result to the callback as an untyped Object.
 */
package com.valdano.network.base.pil.rest.request.mailbox;

import com.valdano.network.base.pil.datarequest.SpecificDataRequest;
import com.valdano.network.base.pil.rest.request.AuthRestRequest;
import com.valdano.network.base.pil.service.MailboxService;
import com.valdano.network.external.pil.datarequest.CancellationSignal;
import com.valdano.network.external.pil.rest.GranularCallback;
import com.valdano.network.external.pil.rest.RestClient;

public class MailboxStatusRequest extends AuthRestRequest<Object> {
    private String requestId;
    private String mailboxAuthId;

    /**
     * Constructor.
     *
     * @param requestId    the request id
     * @param mailboxAuthId the mailbox auth id
     */
    public MailboxStatusRequest(String requestId, String mailboxAuthId) {
        this.requestId = requestId;
        this.mailboxAuthId = mailboxAuthId;
    }

    @Override
    public void enqueue(RestClient client, GranularCallback<Object> callback, CancellationSignal signal) {
        // Because the call is typed Object, the shape handed to the callback depends on the
        // client's converter, not on a model class.
        client.getService(getBaseUrl(), MailboxService.class, getPriorityLevel())
            .getStatus(getAuthHeader(), mailboxAuthId, requestId)
            .enqueue(callback);
    }

    /**
     * The keys "request_id" and "mail_box_auth_id" are shared with the ack and response requests.
     */
    public static MailboxStatusRequest from(SpecificDataRequest request) {
        final String requestIdValue = request.getSystemParams().getStringValue("request_id", false);
        final String mailboxAuthIdValue = request.getSystemParams().getStringValue("mail_box_auth_id", false);
        MailboxStatusRequest response = new MailboxStatusRequest(requestIdValue, mailboxAuthIdValue);
        response.initializeAuthHeader(request);
        return response;
    }
}
