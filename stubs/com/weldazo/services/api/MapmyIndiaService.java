/*
 * Stands in for the map vendor's service base (com.weldazo.services.api), which no registry serves:
 * a Retrofit service S built against baseUrl() whose one call gives T. The "atlas" services send
 * the OAuth token of the account manager and fetch a new one (MapmyIndiaAuthentication) when the
 * server answers 400 or 401. Setting: the system property "map.services.url" (e.g. a
 * MockWebServer's URL) sends every call to that server, keeping each call's path.
 */
package com.weldazo.services.api;

import com.google.gson.GsonBuilder;
import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.auth.MapmyIndiaAuthentication;
import com.weldazo.services.api.auth.model.AtlasAuthToken;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class MapmyIndiaService<T, S> {

    private final Class<S> serviceType;
    private S service;
    private Call<T> call;

    public MapmyIndiaService(Class<S> serviceType) {
        this.serviceType = serviceType;
    }

    protected abstract String baseUrl();

    protected abstract Call<T> initializeCall();

    protected Call<T> getCall() {
        if (call == null) {
            call = initializeCall();
        }
        return call;
    }

    public Response<T> executeCall() throws IOException {
        return getCall().execute();
    }

    public void enqueueCall(Callback<T> callback) {
        getCall().enqueue(callback);
    }

    protected GsonBuilder getGsonBuilder() {
        return new GsonBuilder();
    }

    protected S getService(boolean atlas) {
        if (service != null) {
            return service;
        }
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (atlas) {
            client.addInterceptor(new OAuthInterceptor());
        }
        client.addInterceptor(new RegionInterceptor());
        client.addInterceptor(new ServerSettingInterceptor());
        service = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(getGsonBuilder().create()))
                .client(client.build())
                .build()
                .create(serviceType);
        return service;
    }

    /** Sends the token; on 400 or 401 fetches a new one and tries once more. */
    private static class OAuthInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request.Builder request = chain.request().newBuilder().header("Accept", "application/json");
            request.header("Authorization", "bearer " + MapmyIndiaAccountManager.getInstance().getAccessToken());
            okhttp3.Response response = chain.proceed(request.build());
            if (response.code() != 400 && response.code() != 401) {
                return response;
            }
            Response<AtlasAuthToken> token = MapmyIndiaAuthentication.builder().build().executeCall();
            if (token.code() != 200 || token.body() == null || token.body().accessToken == null) {
                return response;
            }
            MapmyIndiaAccountManager.getInstance().setAccessToken(token.body().accessToken);
            response.close();
            request.header("Authorization", "bearer " + token.body().accessToken);
            return chain.proceed(request.build());
        }
    }

    /** Points each call at the server that "map.services.url" names, when it names one. */
    private static class ServerSettingInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String server = System.getProperty("map.services.url");
            if (server == null || server.isEmpty()) {
                return chain.proceed(request);
            }
            HttpUrl target = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
