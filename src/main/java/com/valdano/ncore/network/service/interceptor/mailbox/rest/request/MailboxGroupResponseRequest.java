/*
 * Authenticated REST call that fetches the responses of a mailbox group as a list of
 * MailboxGroupResponse items. The private constructor leaves from as the only way to build it:
 * from takes the mailbox id from the second_level_request_id system param and the auth id from
 * mail_box_auth_id, then sets the auth header. enqueue calls MailboxService.getResponses with the
 * header, auth id and mailbox id.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.rest.request;

import com.valdano.ncore.network.service.interceptor.mailbox.response.MailboxGroupResponse;
import com.valdano.ncore.network.service.interceptor.mailbox.rest.service.MailboxService;
import com.valdano.network.base.datarequest.SpecificDataRequest;
import com.valdano.network.base.rest.request.AuthRestRequest;
import com.valdano.network.external.datarequest.CancellationSignal;
import com.valdano.network.external.rest.GranularCallback;
import com.valdano.network.external.rest.RestClient;

import java.util.ArrayList;

public class MailboxGroupResponseRequest extends AuthRestRequest<ArrayList<MailboxGroupResponse>> {

    private String mailboxId;
    private String mailboxAuthId;

    private MailboxGroupResponseRequest(String mailboxId, String mailboxAuthId) {
        this.mailboxId = mailboxId;
        this.mailboxAuthId = mailboxAuthId;
    }

    @Override
    public void enqueue(RestClient client, GranularCallback<ArrayList<MailboxGroupResponse>> callback, CancellationSignal cancellationSignal) {
        client.getService(getBaseUrl(), MailboxService.class, getPriorityLevel())
                .getResponses(getAuthHeader(), mailboxAuthId, mailboxId)
                .enqueue(callback);
    }

    public static MailboxGroupResponseRequest from(SpecificDataRequest specificDataRequest) {
        // The group is addressed by the second-level request id, not by request_id as the
        // single-request calls in this package are.
        String mailboxId = specificDataRequest.getSystemParams().getStringValue("second_level_request_id", false);
        String mailboxAuthId = specificDataRequest.getSystemParams().getStringValue("mail_box_auth_id", false);
        MailboxGroupResponseRequest mailboxGroupResponseRequest = new MailboxGroupResponseRequest(mailboxId, mailboxAuthId);

        // The auth header has to be set here, before enqueue, because enqueue reads it through
        // getAuthHeader.
        mailboxGroupResponseRequest.initializeAuthHeader(specificDataRequest);

        return mailboxGroupResponseRequest;
    }

}
