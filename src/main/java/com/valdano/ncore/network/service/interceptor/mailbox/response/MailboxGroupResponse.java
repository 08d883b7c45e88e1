/*
 * Gson model for one item of a mailbox group reply, mapping the JSON keys statusCode, requestId,
 * headers and body; the body is kept as a plain string, not decoded into objects.
 */
package com.valdano.ncore.network.service.interceptor.mailbox.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class MailboxGroupResponse {

    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("requestId")
    private String requestId;

    @SerializedName("headers")
    private Map<String, List<String>> headers;

    @SerializedName("body")
    private String body;

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRequestId() {
        return requestId;
    }
}
