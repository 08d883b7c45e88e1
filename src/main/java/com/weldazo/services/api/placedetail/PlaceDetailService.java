/*
 * Package-private Retrofit interface that fetches one entity by placing the eloc argument into the
 * URL path.
 */
package com.weldazo.services.api.placedetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

interface PlaceDetailService {

    /**
     * Retrofit URL-encodes eloc before putting it into the path.
     */
    @GET("https://explore.mapmyindia.com/apis/O2O/entity/{eloc}")
    Call<Object> getCall(
            @Header("User-Agent") String userAgent,
            @Path("eloc") String eloc
    );
}
