/*
 * Builds and caches Retrofit clients and service proxies, and dispatches DataRequestExternal
 * requests. The constructor injects three OkHttpClients, one per priority level, through
 * NetworkClientComponent. getService returns a cached proxy or creates one via getClient.
 * getClient builds a Retrofit per base URL and priority, using Gson conversion, the
 * ErrorHandlingCallAdapter factory and the matching OkHttpClient. processRequest turns a request
 * into a BaseRestRequest and enqueues it with this client.
 */
package com.valdano.network.external.pil.rest;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.external.pil.datarequest.CancellationSignal;
import com.valdano.network.external.pil.datarequest.CommonHeaderContract;
import com.valdano.network.external.pil.datarequest.DataRequestExternal;
import com.valdano.network.external.datarequest.PriorityLevel;
import com.valdano.network.external.pil.injection.component.NetworkClientComponent;
import com.valdano.network.external.rest.interceptors.exceptions.InvalidUrlException;
import com.valdano.network.external.pil.rest.request.BaseRestRequest;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Set by the inject call in the constructor. getClient reads these fields, so no Retrofit can
     * be built before injection has run.
     */
    @Inject
    OkHttpClient highPriorityHttpClient;

    @Inject
    OkHttpClient normalPriorityHttpClient;

    @Inject
    OkHttpClient lowPriorityHttpClient;

    /**
     * Used only to name a class in the error thrown by processRequest.
     */
    private final RestRequestGeneratorContract restRequestGenerator;
    /**
     * Consulted in insertion order: restRequestGeneratorContract first, then
     * restRequestGeneratorExternal.
     */
    private List<RestRequestGeneratorContract> restRequestGeneratorList = new ArrayList<>();
    private final Context context;
    private Gson gson;

    /**
     * Both caches hold their values in AtomicReference wrappers, which this class only reads and
     * never reassigns.
     */
    private ConcurrentHashMap<String, AtomicReference<Retrofit>> retrofitMap;
    private ConcurrentHashMap<String, AtomicReference<Object>> services;

    private final OkHttpClientConfiguration okHttpClientConfiguration;

    public RestClient(Context context,
                      NetworkAnalyticMangerContract networkAnalyticsManager,
                      CommonHeaderContract commonHeaderContract,
                      Gson gson,
                      RestRequestGeneratorContract restRequestGeneratorContract,
                      RestRequestGeneratorContract restRequestGeneratorExternal,
                      @NonNull OkHttpClientConfiguration okHttpClientConfiguration) {
        // Injection has to come first, since getClient later reads the three OkHttpClient fields.
        NetworkClientComponent.Initializer.init(context, networkAnalyticsManager, commonHeaderContract,
                gson, okHttpClientConfiguration).inject(this);
        this.gson = gson;
        this.context = context;
        this.retrofitMap = new ConcurrentHashMap<>();
        this.services = new ConcurrentHashMap<>();
        this.okHttpClientConfiguration = okHttpClientConfiguration;
        this.restRequestGenerator = restRequestGeneratorExternal;
        restRequestGeneratorList.add(restRequestGeneratorContract);
        restRequestGeneratorList.add(restRequestGeneratorExternal);

    }


    @SuppressWarnings("unchecked")
    public <T> T getService(final String baseUrl, final Class<T> serviceInterfaceClass, PriorityLevel priorityLevel) {
        // The key is the interface's canonical name plus the priority name, e.g.
        // com.example.Api_PRIORITY_TYPE_HIGH. baseUrl is not part of the key, so later calls for
        // the same pair return the proxy built with the first call's base URL.
        if(!services.containsKey(getKey(serviceInterfaceClass, priorityLevel))) {
            services.put(getKey(serviceInterfaceClass,priorityLevel),new AtomicReference<>(getClient(baseUrl,priorityLevel).create(serviceInterfaceClass)));
        }
        return (T) services.get(getKey(serviceInterfaceClass,priorityLevel)).get();
    }

    private String getKey(Class<?> serviceClass,PriorityLevel priorityLevel){
        return serviceClass.getCanonicalName() + "_" + priorityLevel.name();
    }

    private Retrofit getClient(String baseUrl,PriorityLevel level) {
        try {
            // Retrofit instances are keyed by base URL plus the priority's value. Services on the
            // same base URL and priority therefore share one Retrofit.
            if (!retrofitMap.containsKey(getMapKey(baseUrl,level))) {

                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(new ErrorHandlingCallAdapter.ErrorHandlingCallAdapterFactory());

                // LOW and HIGH each get their own client; every other level uses the
                // normal-priority client.
                if (level == PriorityLevel.PRIORITY_TYPE_LOW) {
                    builder.client(lowPriorityHttpClient);
                } else if (level == PriorityLevel.PRIORITY_TYPE_HIGH) {
                    builder.client(highPriorityHttpClient);
                } else {
                    builder.client(normalPriorityHttpClient);
                }
                Retrofit retrofit = builder.build();
                retrofitMap.put(getMapKey(baseUrl, level), new AtomicReference<>(retrofit));
            }
            return retrofitMap.get(getMapKey(baseUrl, level)).get();
        } catch (Exception e) {
            okHttpClientConfiguration.getCrashlyticsLogger().accept(new InvalidUrlException("Invalid base url : " + baseUrl));
            throw new IllegalArgumentException("Invalid base url hence can't create rest client " + baseUrl);
        }
    }

    public void processRequest(DataRequestExternal request, GranularCallback callback, CancellationSignal signal) {
        BaseRestRequest restRequest = null;
        // The first generator that returns a non-null request wins; later generators are not
        // asked.
        for(RestRequestGeneratorContract generatorContract : restRequestGeneratorList){
            restRequest = generatorContract.getRestRequest(request,context);
            if(restRequest != null){
                break;
            }
        }
        // If no generator recognises the request, the error names the external generator's class.
        if(restRequest == null)
            throw new IllegalArgumentException("Request with name: " + request.getRequestName() + " and type:" + request.getRequestType() + " is not registered with "+restRequestGenerator.getClass().getName());
        restRequest.setPriorityLevel(request.getPriorityLevel());
        // Stamps the request with the current time through setCallEndTimeMillis, before the
        // request is enqueued.
        request.setCallEndTimeMillis(System.currentTimeMillis());
        restRequest.enqueue(this, callback, signal);
    }

    private String getMapKey(String baseUrl,PriorityLevel level) {
        return baseUrl+ "_"+ level.getValue();
    }

    public Context getContext() {
        return context;
    }
}
