/*
 * Authenticated REST call that fetches the stored response of one mailbox request as a Gson
 * JsonObject, with no mapping to a typed model. from reads request_id and mail_box_auth_id from
 * the system params and fills the auth header. enqueue then calls MailboxService.getResponse with
 * the header and both ids on this request's base URL and priority.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.rest.request;

import com.google.gson.JsonObject;
import com.valdano.ncore.network.service.interceptor.mailbox.rest.service.MailboxService;
import com.valdano.network.base.datarequest.SpecificDataRequest;
import com.valdano.network.base.rest.request.AuthRestRequest;
import com.valdano.network.external.datarequest.CancellationSignal;
import com.valdano.network.external.rest.GranularCallback;
import com.valdano.network.external.rest.RestClient;

public class MailboxResponseRequest extends AuthRestRequest<JsonObject> {

    private String requestId;
    private String mailboxAuthId;

    public MailboxResponseRequest(String requestId, String mailboxAuthId) {
        this.requestId = requestId;
        this.mailboxAuthId = mailboxAuthId;
    }

    @Override
    public void enqueue(RestClient client, GranularCallback<JsonObject> callback, CancellationSignal cancellationSignal) {
        client.getService(getBaseUrl(), MailboxService.class, getPriorityLevel())
                .getResponse(getAuthHeader(), mailboxAuthId, requestId).enqueue(callback);
    }

    public static MailboxResponseRequest from(SpecificDataRequest specificDataRequest) {
        String requestId = specificDataRequest.getSystemParams().getStringValue("request_id", false);
        String mailboxAuthId = specificDataRequest.getSystemParams().getStringValue("mail_box_auth_id", false);
        MailboxResponseRequest mailboxResponseRequest = new MailboxResponseRequest(requestId, mailboxAuthId);

        // The auth header has to be set here, before enqueue, because enqueue reads it through
        // getAuthHeader.
        mailboxResponseRequest.initializeAuthHeader(specificDataRequest);

        return mailboxResponseRequest;
    }

}
