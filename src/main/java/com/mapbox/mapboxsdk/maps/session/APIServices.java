/*
 * Declares the Retrofit endpoints for a navigation session's lifecycle: start, update, delete and
 * end. Each method returns an unexecuted Call that the caller must run, and request and response
 * bodies go through whatever converter the Retrofit instance was built with.
 */
package com.mapbox.mapboxsdk.maps.session;

import com.mapbox.mapboxsdk.maps.session.model.SessionRequestModel;
import com.mapbox.mapboxsdk.maps.session.model.SessionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIServices {

    @POST("sessions/{sessionType}")
    Call<SessionResponse> startNavigationSession(@Path("sessionType") String sessionType,
                                                 @Query("sessionDevice") String sessionDevice,
                                                 @Body SessionRequestModel requestModel);

    @PUT
    Call<SessionResponse> updateNavigationSession(@Url String API, @Query("sessionDevice") String sessionDevice,
                                                  @Body SessionRequestModel requestModel);

    @DELETE("sessions/{navMsdk}")
    Call<Void> deleteNavigationSession(@Path("navMsdk") String navMsdk,
                                       @Query("sessionDevice") String sessionDevice);


    @DELETE
    Call<SessionResponse> endNavigationSession(@Url String API);


}
