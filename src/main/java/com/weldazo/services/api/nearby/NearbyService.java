/*
 * Retrofit interface for a nearby-places GET whose absolute URL ignores any configured base URL;
 * each argument becomes one query parameter, and the User-Agent is sent as a header.
 */
package com.weldazo.services.api.nearby;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Retrofit leaves out any query parameter whose argument is null, so callers can pass null for
 * options they don't set; the body comes back untyped as Object.
 */
public interface NearbyService {

    /**
     * Gets the response
     *
     * @return the response
     */
    @GET("https://atlas.mapmyindia.com/api/places/nearby/json")
    Call<Object> getCall(
            @Header("User-Agent") String userAgent,
            @Query("keywords") String keywords,
            @Query("refLocation") String refLocation,
            @Query("page") Integer page,
            @Query("sortBy") String sortBy,
            @Query("searchBy") String searchBy,
            @Query("radius") Integer radius,
            @Query("bounds") String bounds,
            @Query("pod") String pod,
            @Query("filter") String filter,
            @Query("explain") Boolean explain,
            @Query("richData") Boolean richData,
            @Query("username") String username);
}
