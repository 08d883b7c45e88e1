package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.ServicesException;

import retrofit2.Call;

/**
 *
 *  creating getStyle method which call getStyle API and return response
 */
abstract class MapmyIndiaGetStyle extends MapmyIndiaService<GetStylesResponse, StyleService> {

    @NonNull
    @Override
    protected abstract String baseUrl();

    public MapmyIndiaGetStyle() {
        super(StyleService.class);
    }

    /**
     * Method to build the call params.
     *
     * @return AutoValue_MapmyIndiaGetStyle.Builder
     */
    public static Builder builder() {
        // Presets the base URL. The trailing slash keeps the last path segment when the relative
        // path is appended.
        return new AutoValue_MapmyIndiaGetStyle.Builder()
                .baseUrl("https://apis.mapmyindia.com/advancedmaps/vapi/");

    }

    @Override
    protected Call<GetStylesResponse> initializeCall() {
        // Uses the style list endpoint with no request parameters.
        return getService(true).getStyles();
    }

  /**
   * Builder for the request
   */
  public abstract static class Builder {

      abstract MapmyIndiaGetStyle autoBuild();

      /**
       * Build the style request
       *
       * @return MapmyIndiaGetStyle
       */
      public MapmyIndiaGetStyle build() throws ServicesException {
          // Unlike the COVID layer builder, this does not check the API key first.
          return autoBuild();
      }
  }

}
