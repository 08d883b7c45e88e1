/*
 * Lazily builds one Retrofit service for the session endpoints, caches it and shares it through a
 * singleton. getApiService sets up the OkHttp client, attaches the OAuth interceptor and hands it
 * the finished client, then builds the service on the Gson-backed builder from getBuilder.
 */
package com.mapbox.mapboxsdk.maps.session;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIsClient {

    private static APIsClient ourInstance = new APIsClient();
    private APIServices apiServices = null;
    private OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private Retrofit.Builder mRetrofitBuilder = null;

    public static APIsClient getInstance() {
        return ourInstance;
    }

    private APIsClient() {
    }

    private Retrofit.Builder getBuilder() {
        if (mRetrofitBuilder == null) {
            // Lenient parsing lets Gson accept JSON that strict mode rejects, such as unquoted
            // names.
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();

            mRetrofitBuilder = new Retrofit.Builder()
                    .baseUrl("https://auth.vendor.example/api/security/")
                    .addConverterFactory(GsonConverterFactory.create(gson));
        }
        return mRetrofitBuilder;
    }

    public APIServices getApiService() {
        if (apiServices == null) {
            httpClient.readTimeout(60, TimeUnit.SECONDS);
            httpClient.connectTimeout(60, TimeUnit.SECONDS);

            // The interceptor must be added before build(), but it can only receive the client
            // after build(), so setHttpClient comes after it.
            OAuthInterceptor oAuthInterceptor = new OAuthInterceptor();
            httpClient.addInterceptor(oAuthInterceptor);
            OkHttpClient client = httpClient.build();
            oAuthInterceptor.setHttpClient(client);
            apiServices = getBuilder().client(client).build().create(APIServices.class);
        }
        return apiServices;
    }
}
