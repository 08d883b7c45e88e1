/*
 * Stands in for the map vendor's geocode answer (com.weldazo.services.api.geocoding), which no
 * registry serves: the results under "copResults".
 */
package com.weldazo.services.api.geocoding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeoCodeResponse {
    @SerializedName("copResults")
    private List<GeoCode> results;

    public List<GeoCode> getResults() {
        return results;
    }
}
