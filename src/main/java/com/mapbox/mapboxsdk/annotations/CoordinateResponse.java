/*
 * Gson-mapped coordinates reply. results is null when the JSON has no results key, so callers must
 * check it.
 */
package com.mapbox.mapboxsdk.annotations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class CoordinateResponse {

    @SerializedName("results")
    @Expose
    private List<CoordinateResult> results = null;

    public List<CoordinateResult> getResults() {
        return results;
    }

}
