/*
 * Authenticated REST call that acknowledges one mailbox request. from reads the request id and
 * mailbox auth id from the data request's system params, builds the request and fills its auth
 * header. enqueue then sends the header and both ids through MailboxService.ack, using this
 * request's base URL and priority, and the reply reaches the callback as a GenericRestResponse.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.rest.request;

import com.valdano.ncore.network.service.interceptor.mailbox.rest.service.MailboxService;
import com.valdano.network.base.datarequest.SpecificDataRequest;
import com.valdano.network.base.rest.request.AuthRestRequest;
import com.valdano.network.base.pil.rest.response.GenericRestResponse;
import com.valdano.network.external.datarequest.CancellationSignal;
import com.valdano.network.external.rest.GranularCallback;
import com.valdano.network.external.rest.RestClient;

public class MailboxAckRequest extends AuthRestRequest<GenericRestResponse> {

    private String requestId;
    private String mailboxAuthId;

    public MailboxAckRequest(String requestId, String mailboxAuthId) {
        this.requestId = requestId;
        this.mailboxAuthId = mailboxAuthId;
    }

    @Override
    public void enqueue(RestClient client, GranularCallback<GenericRestResponse> callback, CancellationSignal cancellationSignal) {
        // The service is looked up per call from the client, so base URL and priority are read
        // when the request is sent, not when it is built.
        client.getService(getBaseUrl(), MailboxService.class, getPriorityLevel())
                .ack(getAuthHeader(), mailboxAuthId, requestId).enqueue(callback);
    }

    public static MailboxAckRequest from(SpecificDataRequest specificDataRequest) {
        String requestId = specificDataRequest.getSystemParams().getStringValue("request_id", false);
        String mailboxAuthId = specificDataRequest.getSystemParams().getStringValue("mail_box_auth_id", false);
        MailboxAckRequest mailboxAckRequest = new MailboxAckRequest(requestId, mailboxAuthId);

        // The auth header has to be set here, before enqueue, because enqueue reads it through
        // getAuthHeader.
        mailboxAckRequest.initializeAuthHeader(specificDataRequest);

        return mailboxAckRequest;
    }
}
