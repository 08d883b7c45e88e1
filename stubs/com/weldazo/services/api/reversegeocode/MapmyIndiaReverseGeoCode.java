/*
 * Stands in for the map vendor's reverse-geocoding request (com.weldazo.services.api.reversegeocode),
 * which no registry serves: GET {rest API key}/rev_geocode?lat=...&lng=...
 */
package com.weldazo.services.api.reversegeocode;

import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.PlaceResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class MapmyIndiaReverseGeoCode extends MapmyIndiaService<PlaceResponse, MapmyIndiaReverseGeoCode.ReverseGeoCodeService> {

    interface ReverseGeoCodeService {
        @GET("{rest_api_key}/rev_geocode")
        Call<PlaceResponse> getCall(@Path("rest_api_key") String restApiKey,
                                    @Query("lat") double latitude,
                                    @Query("lng") double longitude);
    }

    private final double latitude;
    private final double longitude;

    private MapmyIndiaReverseGeoCode(double latitude, double longitude) {
        super(ReverseGeoCodeService.class);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected String baseUrl() {
        return "https://apis.vendor.example/advancedmaps/v1/";
    }

    @Override
    protected Call<PlaceResponse> initializeCall() {
        return getService(false).getCall(MapmyIndiaAccountManager.getInstance().getRestAPIKey(),
                latitude, longitude);
    }

    public static class Builder {
        private double latitude;
        private double longitude;

        public Builder setLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            return this;
        }

        public MapmyIndiaReverseGeoCode build() {
            return new MapmyIndiaReverseGeoCode(latitude, longitude);
        }
    }
}
