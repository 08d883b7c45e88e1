/*
 * Gson-mapped model holding a single URI string read from the uri key.
 */
package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

public class OpenIntentModel {
    @SerializedName("uri")
    private String uri;

    public String getUri() {
        return uri;
    }
}
