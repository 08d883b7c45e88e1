/*
 * Gson target for an error response body; callers reach the code, message and retry delay through
 * the three accessors.
 */
package com.valdano.network.external.rest.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class APIError {

    /**
     * Filled from either "code" or "errorCode", so both payload spellings land here.
     */
    @SerializedName(value = "code", alternate = "errorCode")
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
     * Stays 0 when the field is absent from the JSON.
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
