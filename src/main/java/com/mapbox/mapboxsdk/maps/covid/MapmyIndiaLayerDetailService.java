/*
 * Builds and caches a Retrofit service of type S for a subclass-supplied base URL, and runs a
 * subclass-supplied RxJava call off the caller's thread. A subclass implements initializeCall,
 * usually by calling getService, which builds Retrofit once over one of two OkHttp clients: a
 * plain pinned client, or an "atlas" client that also adds a bearer token and retries after
 * refreshing it. Both clients are static, so every subclass and instance shares them once they are
 * built.
 */
package com.mapbox.mapboxsdk.maps.covid;

import com.google.gson.GsonBuilder;
import com.weldazo.services.account.MapmyIndiaAccountManager;
import com.weldazo.services.api.RegionInterceptor;
import com.weldazo.services.api.auth.MapmyIndiaAuthentication;
import com.weldazo.services.api.auth.model.AtlasAuthToken;

import java.io.IOException;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

abstract class MapmyIndiaLayerDetailService<T, S> {

    private final Class<S> serviceType;
    private S service;
    private Retrofit retrofit;
    private boolean enableDebug = false;
    private Call.Factory callFactory;
    /**
     * Built lazily under the class lock and shared by all instances; whichever instance builds it
     * first decides whether it logs.
     */
    private static OkHttpClient atlasOkHttpClient;
    private static OkHttpClient okHttpClient;
    private Observable<T> call;
    /**
     * A single thread shared by every service, so results from all calls are delivered one at a
     * time and in arrival order.
     */
    private static final Scheduler RESULT_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    public MapmyIndiaLayerDetailService(Class<S> serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Returns the call, creating it on first use.
     *
     * @return the call for the given service/API
     */
    protected Observable<T> getCall() {
        // Caches the observable so repeated executeCall calls reuse the same call object instead
        // of building a new one.
        if (call == null) {
            call = initializeCall();
        }
        return call;
    }

    protected abstract Observable<T> initializeCall();


    protected abstract String baseUrl();

    /**
     * The work runs on a fresh thread per subscription, and results are then handed over to the
     * shared single result thread.
     */
    public Observable<T> executeCall() {
        return getCall()
                .subscribeOn(Schedulers.newThread())
                .observeOn(RESULT_SCHEDULER);
    }

    /**
     * Returns the <code>S</code> service implementation, which should only be instantiated once
     * to avoid unnecessary duplicates.
     *
     * @param atlas whether to use the OAuth-authenticated client
     * @return the <code>S</code> service
     */
    protected S getService(boolean atlas) {
        // Once a service is cached, the atlas argument of later calls has no effect.
        if (service != null) {
            return service;
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(
                        GsonConverterFactory.create(getGsonBuilder().create()));

        retrofitBuilder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        // A custom call factory takes precedence and bypasses both shared clients, including
        // pinning and the OAuth interceptor.
        if (getCallFactory() != null) {
            retrofitBuilder.callFactory(getCallFactory());
        } else {
            retrofitBuilder.client(atlas ? getAtlasOkHttpClient() : getOkHttpClient());
        }

        Retrofit retrofit = retrofitBuilder.build();
        service = retrofit.create(serviceType);
        this.retrofit = retrofit;
        return service;
    }


    protected GsonBuilder getGsonBuilder() {
        return new GsonBuilder();
    }


    public boolean isEnableDebug() {
        return enableDebug;
    }


    public Call.Factory getCallFactory() {
        return callFactory;
    }

    /**
     * Adds the bearer token to each request; on a 400 or 401 response it fetches a new token
     * and retries the request once.
     */
    private class OAuthInterceptor implements Interceptor {

        private OkHttpClient httpClient;

        @Override
        public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder();
            requestBuilder.header("Accept", "application/json");
            setAuthHeader(requestBuilder, MapmyIndiaAccountManager.getInstance().getAccessToken());
            okhttp3.Response response = chain.proceed(requestBuilder.build());
            int code = response.code();
            if (code == 401 || code == 400) {
                // Locking on the shared client means concurrent 400 or 401 responses refresh the
                // token one at a time.
                synchronized (httpClient) {
                    retrofit2.Response<AtlasAuthToken> retrofit2Response = MapmyIndiaAuthentication.builder()
                            .build().executeCall();

                    if (retrofit2Response != null && retrofit2Response.body() != null) {
                        MapmyIndiaAccountManager.getInstance().setAccessToken(retrofit2Response.body().accessToken);
                    }
                    // If the token request fails, the caller gets the original 400 or 401 response
                    // rather than an error.
                    if (retrofit2Response.code() != 200) {
                        return response;
                    }
                    if (MapmyIndiaAccountManager.getInstance().getAccessToken() != null) {
                        // The first response is closed before retrying so its connection is
                        // released; the retry reuses the builder with only the Authorization
                        // header replaced.
                        response.close();
                        setAuthHeader(requestBuilder, MapmyIndiaAccountManager.getInstance().getAccessToken());
                        return chain.proceed(requestBuilder.build());
                    } else {
                        return response;
                    }
                }
            } else {
                return response;
            }
        }

        private void setAuthHeader(Request.Builder requestBuilder, String accessToken) {
            // header() replaces any earlier Authorization value, so calling this twice on one
            // builder leaves only the newest token.
            requestBuilder.header("Authorization", String.format("bearer %s", accessToken));
        }

        protected void setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
        }
    }

    protected OkHttpClient getOkHttpClient() {
        synchronized (MapmyIndiaLayerDetailService.class) {
        if (okHttpClient == null) {
            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("*.mapmyindia.com", "sha256/2ilF2cqMoixaSpl4Zh3+3djhl5oFm00SC07clvOd/Ng=")
                    .add("*.mapmyindia.com", "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=")
                    .add("*.mapmyindia.com", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
                    .build();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.certificatePinner(certificatePinner);

            // The debug flag is read only when the client is first built, so changing it later
            // does not add or remove logging.
            if (isEnableDebug()) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }
            builder.addInterceptor(new RegionInterceptor());
            okHttpClient = builder.build();

        }
        return okHttpClient;
        }
    }


    protected OkHttpClient getAtlasOkHttpClient() {
        synchronized (MapmyIndiaLayerDetailService.class) {
        if (atlasOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            if (isEnableDebug()) {
                HttpLoggingInterceptor loggingInterceptor =
                        new HttpLoggingInterceptor();
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(loggingInterceptor);
            }

            // Set up the OAuth token interceptor
            MapmyIndiaLayerDetailService.OAuthInterceptor interceptor = new MapmyIndiaLayerDetailService.OAuthInterceptor();
            // Interceptors run in the order they are added, so the logging interceptor records the
            // request before the Accept and Authorization headers are set.
            builder.addInterceptor(interceptor);

            builder.addInterceptor(new RegionInterceptor());

            CertificatePinner certificatePinner = new CertificatePinner.Builder()
                    .add("*.mapmyindia.com", "sha256/2ilF2cqMoixaSpl4Zh3+3djhl5oFm00SC07clvOd/Ng=")
                    .add("*.mapmyindia.com", "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=")
                    .add("*.mapmyindia.com", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
                    .build();
            builder.certificatePinner(certificatePinner);
            atlasOkHttpClient = builder.build();
            // The interceptor is given the client only after build because it uses that client as
            // its lock object, and the client does not exist until then.
            interceptor.setHttpClient(atlasOkHttpClient);

        }
        return atlasOkHttpClient;
        }
    }

}
