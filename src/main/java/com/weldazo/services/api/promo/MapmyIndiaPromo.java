package com.weldazo.services.api.promo;

import androidx.annotation.NonNull;

import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.ServicesException;
import com.weldazo.services.api.promo.model.Promo;

import java.util.List;

import retrofit2.Call;

public abstract class MapmyIndiaPromo extends MapmyIndiaService<List<Promo>, PromoService> {

    public MapmyIndiaPromo() {
        super(PromoService.class);
    }

    /**
     * Obtain an instance of the builder
     *
     * @return the builder to be used to create your instance
     */
    public static Builder builder() {
        // baseUrl is set up front, so autoBuild never finds it missing for builders obtained here.
        return new AutoValue_MapmyIndiaPromo.Builder()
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

    /**
     * Initialize call
     *
     * @return the call
     */
    @Override
    protected Call<List<Promo>> initializeCall() {
        // Called with no arguments, so the request depends only on the service and baseUrl.
        return getService(true).getCall();
    }

    public abstract static class Builder {

        /**
         * Missing properties surface as IllegalStateException from autoBuild.
         */
        public MapmyIndiaPromo build() throws ServicesException {
            return autoBuild();
        }

        abstract MapmyIndiaPromo autoBuild();
    }

}
