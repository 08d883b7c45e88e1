/*
 * Gson model of an error response body. The status code is read from either a "code" or an
 * "errorCode" field, and only code, message and retryAfter have accessors.
 */
package com.valdano.network.external.pil.rest.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class APIError {
    @SerializedName(value = "code", alternate = {"errorCode"})
    private String statusCode;

    @SerializedName("message")
    private String message;

    @SerializedName("success")
    private boolean isSuccessful;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("context")
    private JsonObject errorContext;

    /**
     * Stays 0 when the body has no retryAfter field, because it is a primitive long.
     */
    @SerializedName("retryAfter")
    private long retryAfter;

    public String code() {
        return statusCode;
    }

    public String message() {
        return message;
    }

    public long getRetryAfter() {
        return retryAfter;
    }
}
