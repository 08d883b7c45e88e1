/*
 * Request object for the COVID layer list. builder() presets the base URL, build() refuses to
 * continue unless the account manager holds a valid REST API key, and initializeCall() asks the
 * service base class for a CovidLayerService and returns its getCall() request typed as a list of
 * InteractiveLayer.
 */
package com.mapbox.mapboxsdk.maps;

import androidx.annotation.NonNull;

import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.ServicesException;
import com.weldazo.services.utils.MapmyIndiaUtils;

import java.util.List;

import retrofit2.Call;

/**
 * <p>Handles the communication between app and the COVID layer list API server.
 */
abstract class MapmyIndiaCovidLayerList extends MapmyIndiaService<List<InteractiveLayer>,
  CovidLayerService> {

  public MapmyIndiaCovidLayerList() {
    super(CovidLayerService.class);
  }

  public static Builder builder() {
    // Presets the only required property, so autoBuild's missing-property check cannot fire on
    // this path.
    return new AutoValue_MapmyIndiaCovidLayerList.Builder()
      .baseUrl("https://mgis.mapmyindia.in/");
  }


  @Override
  protected Call<List<InteractiveLayer>> initializeCall() {
    return getService(true).getCall();
  }

  /**
   * Builder for the call params
   */
  public abstract static class Builder {

    Builder() {
    }

    /**
     * Method to build the COVID layer list call
     *
     * @return MapmyIndiaCovidLayerList
     */
    public MapmyIndiaCovidLayerList build() {
      // Runs before autoBuild, so a missing or invalid key fails with ServicesException even
      // though the URL is set.
      if (!MapmyIndiaUtils.isAccessTokenValid(MapmyIndiaAccountManager.getInstance().getRestAPIKey())) {
        throw new ServicesException("Using MapmyIndia Services requires setting a valid rest API key.");
      }
      return autoBuild();
    }

    public abstract MapmyIndiaCovidLayerList autoBuild();
  }

  @NonNull
  @Override
  protected abstract String baseUrl();
}
