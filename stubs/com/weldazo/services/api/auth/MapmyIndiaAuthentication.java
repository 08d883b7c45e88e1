/*
 * Stands in for the map vendor's OAuth request (com.weldazo.services.api.auth), which no registry
 * serves: posts the account manager's grant type, client id and client secret to the token
 * endpoint and gives back the token.
 */
package com.weldazo.services.api.auth;

import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.MapmyIndiaService;
import com.weldazo.services.api.auth.model.AtlasAuthToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MapmyIndiaAuthentication extends MapmyIndiaService<AtlasAuthToken, MapmyIndiaAuthentication.AuthenticationService> {

    interface AuthenticationService {
        @FormUrlEncoded
        @POST("api/security/oauth/token")
        Call<AtlasAuthToken> getCall(@Field("grant_type") String grantType,
                                     @Field("client_id") String clientId,
                                     @Field("client_secret") String clientSecret);
    }

    private MapmyIndiaAuthentication() {
        super(AuthenticationService.class);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected String baseUrl() {
        return "https://outpost.vendor.example/";
    }

    @Override
    protected Call<AtlasAuthToken> initializeCall() {
        MapmyIndiaAccountManager account = MapmyIndiaAccountManager.getInstance();
        return getService(false).getCall(account.getAtlasGrantType(), account.getAtlasClientId(),
                account.getAtlasClientSecret());
    }

    public static class Builder {
        public MapmyIndiaAuthentication build() {
            return new MapmyIndiaAuthentication();
        }
    }
}
