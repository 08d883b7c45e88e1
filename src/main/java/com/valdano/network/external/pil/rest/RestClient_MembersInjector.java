package com.valdano.network.external.pil.rest;

import dagger.MembersInjector;

import okhttp3.OkHttpClient;

/**
 * Sets RestClient's injected OkHttpClient fields directly, so those fields must stay non-private
 * and in this package.
 */
public final class RestClient_MembersInjector implements MembersInjector<RestClient> {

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
