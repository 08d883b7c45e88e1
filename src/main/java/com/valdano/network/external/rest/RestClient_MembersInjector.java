/*
 * Static setters that assign each priority's OkHttpClient directly into RestClient's fields, which
 * requires those fields to be visible within the package. Each method only assigns the value; it
 * checks nothing and builds no client.
 */
package com.valdano.network.external.rest;

import dagger.MembersInjector;

import okhttp3.OkHttpClient;

public abstract class RestClient_MembersInjector implements MembersInjector<RestClient> {
  public RestClient_MembersInjector() {
  }

  public static void injectHighPriorityHttpClient(RestClient instance, OkHttpClient highPriorityHttpClient) {
    instance.highPriorityHttpClient = highPriorityHttpClient;
  }

  public static void injectNormalPriorityHttpClient(RestClient instance,
                                                    OkHttpClient normalPriorityHttpClient) {
    instance.normalPriorityHttpClient = normalPriorityHttpClient;
  }

  public static void injectLowPriorityHttpClient(RestClient instance,
                                                 OkHttpClient lowPriorityHttpClient) {
    instance.lowPriorityHttpClient = lowPriorityHttpClient;
  }
}
