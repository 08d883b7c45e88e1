/*
 * Gson-serialized description of one picked file: its name, byte size and URI.
 */
package com.valdano.codepush.react.ui.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class FileInfo {
    @SerializedName("fileName")
    private String fileName;

    /**
     * Serialized under a snake_case key, unlike the other camelCase keys in this class.
     */
    @SerializedName("size_in_bytes")
    private long sizeInBytes;

    @SerializedName("uri")
    private String uri;

    public FileInfo(@NonNull String fileName, long sizeInBytes, @NonNull String uri) {
        this.fileName = fileName;
        this.sizeInBytes = sizeInBytes;
        this.uri = uri;
    }
}
