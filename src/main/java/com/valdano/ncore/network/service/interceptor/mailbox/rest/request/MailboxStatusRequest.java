/*
 * Authenticated REST call that asks for the status of one mailbox request and hands the reply to
 * the callback as a plain Object. from reads request_id and mail_box_auth_id from the system
 * params and fills the auth header. enqueue then calls MailboxService.getStatus with the header
 * and both ids.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.rest.request;

import com.valdano.ncore.network.service.interceptor.mailbox.rest.service.MailboxService;
import com.valdano.ncore.network.util.NetworkPrefConstants;
import com.valdano.network.base.datarequest.SpecificDataRequest;
import com.valdano.network.base.rest.request.AuthRestRequest;
import com.valdano.network.external.datarequest.CancellationSignal;
import com.valdano.network.external.rest.GranularCallback;
import com.valdano.network.external.rest.RestClient;

public class MailboxStatusRequest extends AuthRestRequest<Object> {

    private String requestId;
    private String mailboxAuthId;

    public MailboxStatusRequest(String requestId, String mailboxAuthId) {
        this.requestId = requestId;
        this.mailboxAuthId = mailboxAuthId;
    }

    @Override
    public void enqueue(RestClient client, GranularCallback<Object> callback, CancellationSignal cancellationSignal) {
        // Unlike the other mailbox requests here, the base URL comes from NetworkPrefConstants
        // rather than from this request's own getBaseUrl.
        client.getService(NetworkPrefConstants.getBaseUrl(), MailboxService.class, getPriorityLevel())
                .getStatus(getAuthHeader(), mailboxAuthId, requestId).enqueue(callback);
    }

    public static MailboxStatusRequest from(SpecificDataRequest specificDataRequest) {
        String requestId = specificDataRequest.getSystemParams().getStringValue("request_id", false);
        String mailboxAuthId = specificDataRequest.getSystemParams().getStringValue("mail_box_auth_id", false);
        MailboxStatusRequest mailboxStatusRequest = new MailboxStatusRequest(requestId, mailboxAuthId);

        // The auth header has to be set here, before enqueue, because enqueue reads it through
        // getAuthHeader.
        mailboxStatusRequest.initializeAuthHeader(specificDataRequest);

        return mailboxStatusRequest;
    }

}
