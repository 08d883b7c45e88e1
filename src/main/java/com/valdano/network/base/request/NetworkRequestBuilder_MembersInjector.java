/*
 * Dagger members injector that sets NetworkRequestBuilder's orgAPiProvider field. injectMembers
 * calls get on the provider each time it runs. The static method assigns a given value directly,
 * so the field must be reachable from this package.
 */
package com.valdano.network.base.request;

import androidx.annotation.NonNull;

import com.valdano.cache.org.discovery.api.OrgApiProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkRequestBuilder_MembersInjector implements MembersInjector<NetworkRequestBuilder> {
  private final Provider<OrgApiProvider> orgAPiProvider;

  public NetworkRequestBuilder_MembersInjector(Provider<OrgApiProvider> orgAPiProvider) {
    this.orgAPiProvider = orgAPiProvider;
  }

  @Override
  public  void injectMembers(@NonNull NetworkRequestBuilder instance) {
    injectOrgAPiProvider(instance, orgAPiProvider.get());
  }

  public static void injectOrgAPiProvider(NetworkRequestBuilder instance, OrgApiProvider orgAPiProvider) {
    instance.orgAPiProvider = orgAPiProvider;
  }
}
