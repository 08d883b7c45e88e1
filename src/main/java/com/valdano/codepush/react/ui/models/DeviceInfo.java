/*
 * Gson-serialized snapshot of device details that native code builds to send to a web page.
 */
package com.valdano.codepush.react.ui.models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Model to hold information that is sent to js.
 */
public class DeviceInfo {

    /**
     * The constructor does not set this field, so it stays null.
     */
    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("userAgent")
    private String userAgent;

    @SerializedName("readableVersion")
    private String readableVersion;

    @SerializedName("bundleId")
    private String bundleId;

    /**
     * Takes three of the four fields and stores the values as given.
     */
    public DeviceInfo(@NonNull String userAgent, @NonNull String readableVersion, @NonNull String bundleId) {
        this.userAgent = userAgent;
        this.readableVersion = readableVersion;
        this.bundleId = bundleId;
    }
}
