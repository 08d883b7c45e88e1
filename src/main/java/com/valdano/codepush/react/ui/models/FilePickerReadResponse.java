/*
 * Gson-serialized reply that pairs a file URI with its contents as Base64 text.
 */
package com.valdano.codepush.react.ui.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class FilePickerReadResponse {

    @SerializedName("uri")
    private String uri;

    @SerializedName("base64Data")
    private String base64Data;

    /**
     * Both strings are stored as given; no encoding happens here.
     */
    public FilePickerReadResponse(@NonNull String uri, @NonNull String base64Data) {
        this.uri = uri;
        this.base64Data = base64Data;
    }
}
