/*
 * Stands in for the map vendor's session OAuth interceptor (com.mapbox.mapboxsdk.maps.session),
 * which no registry serves: sends the account manager's token and, when the server answers 400 or
 * 401, fetches a new one once (one refresh at a time, on the client it is given) and tries again.
 */
package com.mapbox.mapboxsdk.maps.session;

import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.auth.MapmyIndiaAuthentication;
import com.weldazo.services.api.auth.model.AtlasAuthToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class OAuthInterceptor implements Interceptor {

    private OkHttpClient httpClient;

    void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        request.header("Authorization", "bearer " + MapmyIndiaAccountManager.getInstance().getAccessToken());
        Response response = chain.proceed(request.build());
        if (response.code() != 400 && response.code() != 401) {
            return response;
        }
        synchronized (httpClient) {
            retrofit2.Response<AtlasAuthToken> token = MapmyIndiaAuthentication.builder().build().executeCall();
            if (token.code() != 200 || token.body() == null || token.body().accessToken == null) {
                return response;
            }
            MapmyIndiaAccountManager.getInstance().setAccessToken(token.body().accessToken);
        }
        response.close();
        request.header("Authorization", "bearer " + MapmyIndiaAccountManager.getInstance().getAccessToken());
        return chain.proceed(request.build());
    }
}
