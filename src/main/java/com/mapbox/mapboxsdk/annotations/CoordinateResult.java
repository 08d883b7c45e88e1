package com.mapbox.mapboxsdk.annotations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * CoordinateResult represents a coordinate result for an eLoc, including relevant metadata for a get Eloc request.
 */
public class CoordinateResult {

    @SerializedName("eloc")
    @Expose
    private String eloc;

    /**
     * Boxed so that a missing value reads as null rather than 0.0, which lets callers reject
     * incomplete results.
     */
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    @SerializedName("latitude")
    @Expose
    private Double latitude;

    public String getEloc() {
        return eloc;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
