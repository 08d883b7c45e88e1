/*
 * Dagger members-injection helper that writes the provided NetworkClient straight into
 * RequestManager's restClient field.
 */
package com.valdano.networkclient;

import com.valdano.network.external.rest.NetworkClient;

import dagger.MembersInjector;

public abstract class RequestManager_MembersInjector implements MembersInjector<RequestManager> {
  public static void injectRestClient(RequestManager instance, NetworkClient restClient) {
    instance.restClient = restClient;
  }
}
