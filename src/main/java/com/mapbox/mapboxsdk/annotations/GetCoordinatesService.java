/*
 * Retrofit call that puts the eLoc string into the path; the absolute URL overrides any configured
 * base URL.
 */
package com.mapbox.mapboxsdk.annotations;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

interface GetCoordinatesService {

    @GET("https://explore.mapmyindia.com/apis/O2O/entity/{eloc}/coordinates")
    Call<CoordinateResponse> getCall(@Path("eloc") String eloc);
}
