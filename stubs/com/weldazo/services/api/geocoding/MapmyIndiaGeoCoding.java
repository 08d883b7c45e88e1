/*
 * Stands in for the map vendor's geocoding request (com.weldazo.services.api.geocoding), which no
 * registry serves: GET api/places/geocode?address=... on the authenticated ("atlas") client.
 */
package com.weldazo.services.api.geocoding;

import com.weldazo.services.api.MapmyIndiaService;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class MapmyIndiaGeoCoding extends MapmyIndiaService<GeoCodeResponse, MapmyIndiaGeoCoding.GeoCodingService> {

    interface GeoCodingService {
        @GET("api/places/geocode")
        Call<GeoCodeResponse> getCall(@Query("address") String address);
    }

    private final String address;

    private MapmyIndiaGeoCoding(String address) {
        super(GeoCodingService.class);
        this.address = address;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected String baseUrl() {
        return "https://atlas.vendor.example/";
    }

    @Override
    protected Call<GeoCodeResponse> initializeCall() {
        return getService(true).getCall(address);
    }

    public static class Builder {
        private String address;

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public MapmyIndiaGeoCoding build() {
            return new MapmyIndiaGeoCoding(address);
        }
    }
}
