/*
 * Ties a mailbox group id and request id to the DataRequest that produced them, and later to the
 * Retrofit Response received for it.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.util;

import androidx.annotation.NonNull;

import com.valdano.network.base.datarequest.DataRequest;

import java.util.HashMap;

import retrofit2.Response;

public class MailboxMapper {

    private String mailboxRequestId;
    private String mailboxGroupId;
    private DataRequest dataRequest;
    private Response response;

    public MailboxMapper(String groupId, @NonNull String requestId, DataRequest dataRequest) {
        mailboxRequestId = requestId;
        mailboxGroupId = groupId;
        this.dataRequest = dataRequest;
    }

    /**
     * The response stays null until this is called, and getResponse returns whatever was set last.
     */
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
     * These getters read the DataRequest on each call, so they need a non-null request and reflect
     * any later change to it.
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
