package com.valdano.codepush.react.ui.models;

import com.google.gson.annotations.SerializedName;

/**
 * A page's request to read length bytes from offset of a file it picked earlier.
 */
public class FilePickerReadRequest extends BaseWebAppRequest {
    @SerializedName("uri")
    private String uri;

    @SerializedName("offset")
    private long offset;

    @SerializedName("length")
    private long length;

    public String getUri() {
        return uri;
    }

    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }
}
