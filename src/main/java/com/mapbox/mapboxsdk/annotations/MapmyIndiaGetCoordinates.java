package com.mapbox.mapboxsdk.annotations;

import androidx.annotation.NonNull;

import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.ServicesException;
import com.weldazo.services.utils.MapmyIndiaUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * One-shot request to get coordinates from eLoc.
 */
abstract class MapmyIndiaGetCoordinates extends MapmyIndiaService<CoordinateResponse, GetCoordinatesService> {

    public MapmyIndiaGetCoordinates() {
        super(GetCoordinatesService.class);
    }

    public static Builder builder() {
        // The base URL is preset, so callers only supply elocs.
        return new AutoValue_MapmyIndiaGetCoordinates.Builder().baseUrl("https://apis.mapmyindia.com/advancedmaps/v1/");
    }

    @NonNull
    @Override
    protected abstract String baseUrl();

    @NonNull
    abstract String formattedELoc();

    @Override
    protected Call<CoordinateResponse> initializeCall() {
        // The joined eloc string fills the single path segment of the request.
        return getService(true).getCall(formattedELoc());
    }

    public abstract static class Builder {
        /**
         * Accumulates across calls; every build() joins the whole list gathered so far.
         */
        private List<String> eLocList = new ArrayList<>();

        /**
         * Add the eloc to pass in a query on each call. Can be called multiple times depending on the number of elocs you would like in a request.
         *
         * @param eLoc eLoc added to the query for the service request
         * @return The builder to continue chaining together methods to build the request
         */
        public Builder eLoc(String eLoc) {
            // Null is not checked here.
            eLocList.add(eLoc);
            return this;
        }

        /**
         * Build up the service with the information provided to make the request.
         *
         * @return A request which can now be called by passing in a callback (using an onResponse).
         */
        public MapmyIndiaGetCoordinates build() {
            // The key is checked before the eloc list, so a bad key is reported even when no eloc
            // was added.
            if (!MapmyIndiaUtils.isAccessTokenValid(MapmyIndiaAccountManager.getInstance().getRestAPIKey())) {
                throw new ServicesException("Using MapmyIndia Services requires setting a valid rest API key.");
            }
            if (eLocList == null || eLocList.size()==0) {
                throw new ServicesException("At least one eloc must be provided with your API request.");
            }
            // All elocs are joined with "," into one value, e.g. two elocs become one
            // comma-separated string.
            formattedELoc(MapmyIndiaUtils.join(",", eLocList.toArray()));
            return autoBuild();
        }

        abstract Builder formattedELoc(@NonNull String coordinates);

        abstract MapmyIndiaGetCoordinates autoBuild();

    }

}
