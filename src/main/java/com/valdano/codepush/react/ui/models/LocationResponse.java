package com.valdano.codepush.react.ui.models;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * The device location as it is sent back to a web micro-app.
 */
public class LocationResponse {
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("accuracy")
    private float accuracy;

    @SerializedName("time")
    private long time;

    public LocationResponse(@NonNull Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
        this.time = location.getTime();
    }
}
