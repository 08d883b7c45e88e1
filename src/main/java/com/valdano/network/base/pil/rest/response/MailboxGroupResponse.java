/*
 * Gson model for one element of the list returned by the mailbox responses endpoint. Each element
 * holds a response body as a string, its HTTP status code, headers and the request id it answers.
 */
package com.valdano.network.base.pil.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class MailboxGroupResponse extends GenericRestResponse {

    @SerializedName("body")
    private String body;

    @SerializedName("statusCode")
    private int statusCode;

    /**
     * Each header name maps to a list, since one header can carry several values.
     */
    @SerializedName("headers")
    private Map<String, List<String>> headers;

    @SerializedName("requestId")
    private String requestId;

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
