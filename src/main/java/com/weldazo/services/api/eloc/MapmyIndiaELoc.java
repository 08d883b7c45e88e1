package com.weldazo.services.api.eloc;

import androidx.annotation.NonNull;

import com.google.gson.GsonBuilder;
import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.PlaceResponse;

import retrofit2.Call;

/**
 * This class bundles the functionality of the eLoc Place endpoint into a convenient API.
 * <p>
 * To set up the parameters for this request, please use
 * the {@link MapmyIndiaELoc.Builder}.
 */
public abstract class MapmyIndiaELoc extends MapmyIndiaService<PlaceResponse, ELocService> {
  /**
   * Constructor of the super class {@link MapmyIndiaService} with the type of service being requested
   * passed up.
   */
  protected MapmyIndiaELoc() {
    // Passes the Retrofit service interface up so the base class can create the service from it.
    super(ELocService.class);
  }

  /**
   * Build a new {@link MapmyIndiaELoc} object with an AutoValue Builder.
   * <p>
   * The builder is preset with the default base URL.
   *
   * @return {@link MapmyIndiaELoc.Builder} ready to take the additional information
   * this request requires.
   */
  public static MapmyIndiaELoc.Builder builder() {
    // Every builder starts with the default base URL already set, so a caller only has to supply
    // the eLoc.
    return new AutoValue_MapmyIndiaELoc.Builder()
      .baseUrl("https://apis.mapmyindia.com/advancedmaps/v1/");
  }

  /**
   * @return String used to retrieve what base URL to pass into your Retrofit builder.
   */
  @NonNull
  @Override
  protected abstract String baseUrl();

  /**
   * The eLoc of the place being requested.
   */
  @NonNull
  abstract String eLoc();

  /**
   * Builder used for building a new {@link MapmyIndiaELoc} instance.
   */
  public abstract static class Builder {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected GsonBuilder getGsonBuilder() {
    // No custom adapters are registered, so PlaceResponse is parsed with Gson defaults.
    return new GsonBuilder();
  }

  /**
   * Creates a {@link retrofit2.Call} for the eLoc request using the REST API key
   * and the eLoc provided to the builder.
   *
   * @return Full formed {@link Call} requesting the place of the given eLoc.
   */
  @Override
  protected Call<PlaceResponse> initializeCall() {
    // The REST API key is read from the account manager each time a call is created, so a key set
    // later is used by later calls.
    return getService(false).getCall(
            MapmyIndiaAccountManager.getInstance().getRestAPIKey(), eLoc());
  }
}
