/*
 * Gson-mapped base for requests coming from a web micro app, carrying the callback id.
 */
package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

public class BaseWebAppRequest implements AbstractMicroAppRequest {

    @SerializedName("callbackId")
    private String callbackId;

    public String getCallbackId() {
        return callbackId;
    }
}
