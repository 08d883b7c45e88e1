package com.weldazo.services.api.hateaosnearby;

import androidx.annotation.NonNull;

import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.utils.ApiCallHelper;

import retrofit2.Call;

public abstract class MapmyIndiaHateosNearby extends MapmyIndiaService<Object, NearbyHateosService> {

    public MapmyIndiaHateosNearby() {
        super(NearbyHateosService.class);
    }

    /**
     * Obtain an instance of the builder
     *
     * @return the builder to be used to create your instance
     */
    public static Builder builder() {
        return new AutoValue_MapmyIndiaHateosNearby.Builder()
                .baseUrl("https://apis.mapmyindia.com/advancedmaps/v1/");
    }

    /**
     * Get base url.
     *
     * @return the base url
     */
    @Override
    @NonNull
    protected abstract String baseUrl();

    protected abstract String hyperlink();

    /**
     * Initialize call
     *
     * @return the call
     */
    @Override
    protected Call<Object> initializeCall() {
        // The response stays an untyped Object, so callers must read its structure themselves.
        return getService(true).getCall(
                ApiCallHelper.getHeaderUserAgent(), hyperlink());
    }

    public abstract static class Builder {

    }
}
