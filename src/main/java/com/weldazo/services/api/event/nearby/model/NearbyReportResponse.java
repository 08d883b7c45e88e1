package com.weldazo.services.api.event.nearby.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * NearbyReportResponse class represents the response that is obtained
 * when making the Nearby stats API call.
 *
 */
public class NearbyReportResponse {

    /**
     * Read from the "reports" key. Elements are untyped, so Gson gives generic maps, lists or
     * primitives.
     */
    @SerializedName("reports")
    @Expose
    private List<Object> nearbyReports = null;
}
