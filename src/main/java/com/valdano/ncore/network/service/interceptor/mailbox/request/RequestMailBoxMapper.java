/*
 * Mailbox entry for a single request: it hands null, the request id and the data request to
 * MailboxMapper, which supplies the rest of the MailBox contract, and reports mailbox type 1.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.request;

import androidx.annotation.NonNull;

import com.valdano.ncore.network.service.interceptor.mailbox.request.model.MailBox;
import com.valdano.ncore.network.service.interceptor.mailbox.util.MailboxMapper;
import com.valdano.network.base.datarequest.DataRequest;

public class RequestMailBoxMapper extends MailboxMapper implements MailBox {

    public RequestMailBoxMapper(@NonNull final String mailboxRequestId, DataRequest request) {
        super(null, mailboxRequestId, request);
    }

    // Mailbox type used for request mailboxes
    @Override
    public int getMailBoxType() {
        return 1;
    }
}
