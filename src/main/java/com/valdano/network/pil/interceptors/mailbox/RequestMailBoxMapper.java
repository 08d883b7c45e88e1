/*
 * Mailbox tied to a single request, with no group.
 */
package com.valdano.network.pil.interceptors.mailbox;

import androidx.annotation.NonNull;

import com.valdano.network.base.pil.datarequest.DataRequest;

public class RequestMailBoxMapper extends MailboxMapper implements MailBox {

    public RequestMailBoxMapper(@NonNull String mailboxRequestId, DataRequest dataRequest) {
        // The group id is passed as null, so getMailboxGroupId returns null for this type.
        super(null, mailboxRequestId, dataRequest);
    }

    @Override
    public int getMailBoxType() {
        return 1;
    }
}
