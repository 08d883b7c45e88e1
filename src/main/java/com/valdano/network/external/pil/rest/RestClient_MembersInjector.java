/*
 * Dagger members injector for RestClient. It holds one Provider per OkHttpClient field.
 * injectMembers takes a client from each provider and assigns it to the matching RestClient field.
 */
package com.valdano.network.external.pil.rest;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestClient_MembersInjector implements MembersInjector<RestClient> {
    /**
     * Each provider is asked for a client once per injectMembers call.
     */
    private final Provider<OkHttpClient> highPriorityHttpClientProvider;

    private final Provider<OkHttpClient> normalPriorityHttpClientProvider;

    private final Provider<OkHttpClient> lowPriorityHttpClientProvider;

    public RestClient_MembersInjector(Provider<OkHttpClient> highPriorityHttpClientProvider,
            Provider<OkHttpClient> normalPriorityHttpClientProvider,
            Provider<OkHttpClient> lowPriorityHttpClientProvider) {
        this.highPriorityHttpClientProvider = highPriorityHttpClientProvider;
        this.normalPriorityHttpClientProvider = normalPriorityHttpClientProvider;
        this.lowPriorityHttpClientProvider = lowPriorityHttpClientProvider;
    }

    @Override
    public void injectMembers(RestClient instance) {
        // The three fields are set in order: high, then normal, then low.
        injectHighPriorityHttpClient(instance, highPriorityHttpClientProvider.get());
        injectNormalPriorityHttpClient(instance, normalPriorityHttpClientProvider.get());
        injectLowPriorityHttpClient(instance, lowPriorityHttpClientProvider.get());
    }


    /**
     * These static setters write RestClient's package-private fields directly. That works only
     * because this class shares RestClient's package.
     */
    public static void injectHighPriorityHttpClient(RestClient restClient, OkHttpClient highPriorityHttpClient) {
        restClient.highPriorityHttpClient = highPriorityHttpClient;
    }

    public static void injectNormalPriorityHttpClient(RestClient restClient, OkHttpClient normalPriorityHttpClient) {
        restClient.normalPriorityHttpClient = normalPriorityHttpClient;
    }

    public static void injectLowPriorityHttpClient(RestClient restClient, OkHttpClient lowPriorityHttpClient) {
        restClient.lowPriorityHttpClient = lowPriorityHttpClient;
    }
}
