/*
 * Holds the dependencies given at construction and hands them out: the analytics and header
 * contracts as stored, and a RestClient built from all of them. provideRestClient creates a new
 * RestClient on every call from the same stored collaborators, so holding one client means keeping
 * the first result.
 */
package com.valdano.network.external.injection.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.network.external.datarequest.CommonHeaderContract;
import com.valdano.network.external.rest.NetworkClient;
import com.valdano.network.external.rest.OkHttpClientConfiguration;
import com.valdano.network.external.rest.RestClient;
import com.valdano.network.external.rest.RestRequestGeneratorContract;
import com.valdano.network.external.zlegacy.analytics.NetworkAnalyticMangerContract;

public class NetworkModule {

    private Context context;
    private NetworkAnalyticMangerContract networkAnalyticMangerContract;
    private final CommonHeaderContract commonHeaderContract;
    private RestRequestGeneratorContract restRequestGeneratorContract;
    private final Gson gson;
    private final RestRequestGeneratorContract restRequestGenerator;
    private final OkHttpClientConfiguration okHttpClientConfiguration;

    /**
     * restRequestGeneratorContract and restRequestGenerator share a type, so the compiler cannot
     * catch them being swapped; each is passed to RestClient in the same position it arrives here.
     */
    public NetworkModule(
            Context context,
            NetworkAnalyticMangerContract networkAnalyticMangerContract,
            CommonHeaderContract commonHeaderContract,
            Gson gson,
            RestRequestGeneratorContract restRequestGeneratorContract,
            RestRequestGeneratorContract restRequestGenerator,
            @NonNull OkHttpClientConfiguration okHttpClientConfiguration) {

        this.context = context;
        this.networkAnalyticMangerContract = networkAnalyticMangerContract;
        this.commonHeaderContract = commonHeaderContract;
        this.restRequestGeneratorContract = restRequestGeneratorContract;
        this.restRequestGenerator = restRequestGenerator;
        this.gson = gson;
        this.okHttpClientConfiguration = okHttpClientConfiguration;
    }

    NetworkAnalyticMangerContract providerNetworkAnalyticMangerContract() {
        return networkAnalyticMangerContract;
    }

    CommonHeaderContract provideCommonHeaderContract() {
        return commonHeaderContract;
    }

    /**
     * Goes through its own provider methods for the analytics and header contracts, so changing
     * those methods also changes what RestClient receives.
     */
    NetworkClient provideRestClient() {
        return new RestClient(
                context,
                providerNetworkAnalyticMangerContract(),
                provideCommonHeaderContract(),
                gson,
                restRequestGeneratorContract,
                restRequestGenerator,
                okHttpClientConfiguration);
    }
}
