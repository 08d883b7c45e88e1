/*
 * Member injector for ChecksumInterceptor: each injectMembers call takes a NetworkConfig from the
 * provider and assigns it straight to the interceptor's public networkConfig field, which the
 * interceptor triggers from its own constructor.
 */
package com.valdano.network.external.rest.interceptors;

import com.valdano.network.external.preference.NetworkConfig;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ChecksumInterceptor_MembersInjector implements MembersInjector<ChecksumInterceptor> {
  private final Provider<NetworkConfig> networkConfigProvider;

  public ChecksumInterceptor_MembersInjector(Provider<NetworkConfig> networkConfigProvider) {
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public void injectMembers(ChecksumInterceptor instance) {
    injectNetworkConfig(instance, networkConfigProvider.get());
  }

  public static void injectNetworkConfig(ChecksumInterceptor instance,
      NetworkConfig networkConfig) {
    instance.networkConfig = networkConfig;
  }
}
