package com.valdano.network.base.request;

import androidx.annotation.NonNull;

import com.valdano.cache.org.discovery.api.OrgApiProvider;

import dagger.MembersInjector;

/**
 * Assigns orgAPiProvider directly on the field, so that field must stay non-private and reachable
 * from this package.
 */
public final class NetworkRequestBuilder_MembersInjector implements MembersInjector<NetworkRequestBuilder> {
  @Override
  public  void injectMembers(@NonNull NetworkRequestBuilder instance) {
    // The provider is taken from the module factory on every injectMembers call.
    injectOrgAPiProvider(instance, HiltWrapper_OrgApiProviderModule_ProvideOrgProviderApiFactory.provideOrgProviderApi());
  }

  public static void injectOrgAPiProvider(NetworkRequestBuilder instance, OrgApiProvider orgAPiProvider) {
    instance.orgAPiProvider = orgAPiProvider;
  }
}
