/*
 * Contract for a mailbox entry: it exposes the group and request ids, the data request, type
 * codes, extras and auto-delete flag, and holds a response once setResponse stores it.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.request.model;

import com.valdano.network.base.datarequest.DataRequest;

import java.util.HashMap;

import retrofit2.Response;

public interface MailBox {

    HashMap<String, String> getExtras();

    String getMailboxGroupId();

    String getMailboxRequestId();

    int getRequestCode();

    DataRequest getRequest();

    int getMailBoxType();

    Response getResponse();

    void setResponse(Response<?> response);

    boolean isAutoDeleteEnable();

    int getRequestType();
}
