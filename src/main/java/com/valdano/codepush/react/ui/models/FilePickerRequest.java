/*
 * Gson-mapped file picker request that adds a MIME type and a multi-select flag.
 */
package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

public class FilePickerRequest extends BaseWebAppRequest {
    @SerializedName("mimeType")
    private String mimeType;

    @SerializedName("allowMultiple")
    private boolean allowMultiple;

    /**
     * Stays false when the JSON has no allowMultiple key.
     */
    public boolean isAllowMultiple() {
        return allowMultiple;
    }
}
