/*
 * Sends DataRequestExternal requests over Retrofit. processRequest asks the registered generators
 * for a BaseRestRequest and enqueues it, passing this client along. getService hands out Retrofit
 * service proxies for a base URL and priority. Retrofit instances and proxies are built lazily and
 * cached in concurrent maps. The three OkHttpClient fields, one per priority, are filled by the
 * injection in the constructor and read by getClient.
 */
package com.valdano.network.external.rest;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.external.datarequest.CancellationSignal;
import com.valdano.network.external.datarequest.CommonHeaderContract;
import com.valdano.network.external.datarequest.DataRequestExternal;
import com.valdano.network.external.datarequest.PriorityLevel;
import com.valdano.network.external.injection.component.NetworkClientComponent;
import com.valdano.network.external.rest.interceptors.exceptions.InvalidUrlException;
import com.valdano.network.external.rest.request.BaseRestRequest;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient implements NetworkClient {
    /**
     * Package-private so that RestClient_MembersInjector can assign the three clients; getClient
     * picks one of them by priority.
     */
    OkHttpClient normalPriorityHttpClient;
    OkHttpClient highPriorityHttpClient;
    OkHttpClient lowPriorityHttpClient;
    private Gson gson;
    private final Context context;
    private final OkHttpClientConfiguration okHttpClientConfiguration;
    private final RestRequestGeneratorContract restRequestGenerator;
    private ConcurrentHashMap<String, AtomicReference<Object>> services;
    private ConcurrentHashMap<String, AtomicReference<Retrofit>> retrofitMap;
    private List<RestRequestGeneratorContract> restRequestGeneratorList = new ArrayList<>();

    public RestClient(Context context, NetworkAnalyticMangerContract networkAnalyticMangerContract,
                      CommonHeaderContract commonHeaderContract, Gson gson,
                      RestRequestGeneratorContract commonRestRequestGenerator,
                      RestRequestGeneratorContract restRequestGenerator,
                      @NonNull OkHttpClientConfiguration okHttpClientConfiguration) {
        NetworkClientComponent.Initializer.init(context, networkAnalyticMangerContract,
                commonHeaderContract, gson, okHttpClientConfiguration).inject(this);
        this.gson = gson;
        this.context = context;
        this.retrofitMap = new ConcurrentHashMap<>();
        this.services = new ConcurrentHashMap<>();
        this.okHttpClientConfiguration = okHttpClientConfiguration;
        this.restRequestGenerator = restRequestGenerator;
        // Kept in list order with the common generator first, so it is asked before the specific
        // one and wins when both could build a request.
        restRequestGeneratorList.add(commonRestRequestGenerator);
        restRequestGeneratorList.add(restRequestGenerator);
    }

    /**
     * The cache key holds the interface and the priority but not baseUrl. Once a service exists
     * for that pair, it is returned for any later baseUrl.
     */
    public <T> T getService(@NonNull String baseUrl, Class<T> tClass, PriorityLevel priorityLevel) {
        if (!services.containsKey(getKey(tClass, priorityLevel))) {
            services.put(getKey(tClass, priorityLevel),
                    new AtomicReference<>(getClient(baseUrl, priorityLevel).create(tClass)));
        }
        return (T) services.get(getKey(tClass, priorityLevel)).get();
    }

    private String getKey(Class<?> tClass, PriorityLevel priorityLevel) {
        // For an interface com.x.Api at high priority the key is "com.x.Api_PRIORITY_TYPE_HIGH".
        return tClass.getCanonicalName() + '_' + priorityLevel.name();
    }

    private Retrofit getClient(@NonNull String baseUrl, PriorityLevel priorityLevel) {
        try {
            // Keyed by base URL plus priority value, so one URL gets a separate Retrofit for each
            // priority, each bound to that priority's OkHttpClient.
            if (!retrofitMap.containsKey(getMapKey(baseUrl, priorityLevel))) {
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(new ErrorHandlingCallAdapter.ErrorHandlingCallAdapterFactory());
                // Only LOW and HIGH have their own clients; NORMAL and any other level use the
                // normal-priority client.
                if (priorityLevel == PriorityLevel.PRIORITY_TYPE_LOW) {
                    retrofitBuilder.client(lowPriorityHttpClient);
                } else if (priorityLevel == PriorityLevel.PRIORITY_TYPE_HIGH) {
                    retrofitBuilder.client(highPriorityHttpClient);
                } else {
                    retrofitBuilder.client(normalPriorityHttpClient);
                }
                Retrofit retrofit = retrofitBuilder.build();
                retrofitMap.put(getMapKey(baseUrl, priorityLevel), new AtomicReference<>(retrofit));
            }
            return retrofitMap.get(getMapKey(baseUrl, priorityLevel)).get();
        } catch (Exception e) {
            okHttpClientConfiguration.getCrashlyticsLogger().accept(new InvalidUrlException("Invalid base url : " + baseUrl));
            throw new IllegalArgumentException("Invalid base url hence can't create rest client " + baseUrl);
        }
    }

    @Override
    public void processRequest(final DataRequestExternal dataRequest, final GranularCallback granularCallback,
                               CancellationSignal cancellationSignal) {
        BaseRestRequest baseRestRequest = null;
        for (RestRequestGeneratorContract restRequestGeneratorContract : restRequestGeneratorList) {
            baseRestRequest = restRequestGeneratorContract.getRestRequest(dataRequest, context);
            if (baseRestRequest != null)
                break;
        }
        // The message names only restRequestGenerator's class, although both generators were
        // asked.
        if (baseRestRequest == null) {
            throw new IllegalArgumentException("Request with name: " + dataRequest.getRequestName()
                    + " and type:" + dataRequest.getRequestType() + " is not registered with " + restRequestGenerator.getClass().getName());
        } else {
            // The request takes the priority of the DataRequestExternal. The current time is
            // stored through setCallEndTimeMillis just before the call is enqueued.
            baseRestRequest.setPriorityLevel(dataRequest.getPriorityLevel());
            dataRequest.setCallEndTimeMillis(System.currentTimeMillis());
            baseRestRequest.enqueue(RestClient.this, granularCallback, cancellationSignal);
        }
    }

    private String getMapKey(@NonNull String baseUrl, PriorityLevel priorityLevel) {
        return baseUrl + '_' + priorityLevel.getValue();
    }

    public Context getContext() {
        return context;
    }
}
