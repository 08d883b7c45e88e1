/*
 * Ties a mailbox request id and an optional group id to the DataRequest they belong to, and later
 * holds the Response for them. Request code, type, extras and the auto-delete flag are read from
 * the DataRequest on each call rather than copied, so they follow that object's current state.
 * Subclasses add getMailBoxType to complete MailBox.
 */
package com.valdano.network.pil.interceptors.mailbox;

import androidx.annotation.NonNull;

import com.valdano.network.base.pil.datarequest.DataRequest;

import java.util.HashMap;

import retrofit2.Response;

public class MailboxMapper {

    private String mailboxRequestId;
    private String mailboxGroupId;
    private DataRequest dataRequest;
    /**
     * Null until setResponse runs.
     */
    private Response response;

    public MailboxMapper(String mailboxGroupId, @NonNull String mailboxRequestId, DataRequest dataRequest) {
        this.mailboxRequestId = mailboxRequestId;
        this.mailboxGroupId = mailboxGroupId;
        this.dataRequest = dataRequest;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public String getMailboxRequestId() {
        return mailboxRequestId;
    }

    public String getMailboxGroupId() {
        return mailboxGroupId;
    }

    /**
     * Throws NullPointerException if the mapper was built with a null dataRequest, as do the other
     * pass-through getters.
     */
    public int getRequestCode() {
        return dataRequest.getRequestCode();
    }

    public int getRequestType() {
        return dataRequest.getRequestType();
    }

    public HashMap<String, String> getExtras() {
        return dataRequest.getExtras();
    }

    public boolean isAutoDeleteEnable() {
        return dataRequest.isAutoDeleteMailbox();
    }

    public DataRequest getRequest() {
        return dataRequest;
    }

    public Response getResponse() {
        return response;
    }
}
