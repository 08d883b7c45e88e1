/*
 * Gson response model that maps the JSON key "routes" to an untyped list; it has no accessors.
 */
package com.weldazo.services.api.event.route.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteReportSummaryResponse {

    @Expose
    @SerializedName("routes")
    private List<Object> routes;
}
