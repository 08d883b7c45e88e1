/*
 * Contract for a pending mailbox entry: its ids, request metadata, owning DataRequest and the
 * Response stored against it once one arrives.
 */
package com.valdano.network.pil.interceptors.mailbox;

import com.valdano.network.base.pil.datarequest.DataRequest;

import java.util.HashMap;

import retrofit2.Response;

public interface MailBox {
    String getMailboxRequestId();

    String getMailboxGroupId();

    int getRequestCode();

    int getRequestType();

    HashMap<String, String> getExtras();

    boolean isAutoDeleteEnable();

    void setResponse(Response<?> response);

    DataRequest getRequest();

    Response getResponse();

    /**
     * Lets callers tell mailbox kinds apart; RequestMailBoxMapper returns 1.
     */
    int getMailBoxType();
}
