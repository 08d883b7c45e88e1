/*
 * Retrofit interface that fetches the style list with a bodiless POST.
 */
package com.mapbox.mapboxsdk.maps;

import retrofit2.Call;
import retrofit2.http.POST;

interface StyleService {
  @POST("getStyles/json")
  Call<GetStylesResponse> getStyles();
}
