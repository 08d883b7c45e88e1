/*
 * Retrofit interface for a GET to a URL given at call time, sending a User-Agent header and
 * returning an untyped body.
 */
package com.weldazo.services.api.hateaosnearby;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface NearbyHateosService {

    /**
     * Gets the response
     *
     * @return the response
     */
    @GET
    Call<Object> getCall(
            @Header("User-Agent") String userAgent,
            @Url String hyperlink);
}
