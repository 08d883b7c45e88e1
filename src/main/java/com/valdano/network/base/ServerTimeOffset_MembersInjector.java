package com.valdano.network.base;

import com.valdano.network.external.preference.NetworkConfig;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServerTimeOffset_MembersInjector implements MembersInjector<ServerTimeOffset> {
  private final Provider<NetworkConfig> networkConfigProvider;

  public ServerTimeOffset_MembersInjector(Provider<NetworkConfig> networkConfigProvider) {
    this.networkConfigProvider = networkConfigProvider;
  }

  public static MembersInjector<ServerTimeOffset> create(
      Provider<NetworkConfig> networkConfigProvider) {
    return new ServerTimeOffset_MembersInjector(networkConfigProvider);
  }

  @Override
  public void injectMembers(ServerTimeOffset instance) {
    injectNetworkConfig(instance, DoubleCheck.lazy(networkConfigProvider));
  }

  public static void injectNetworkConfig(ServerTimeOffset instance,
      Lazy<NetworkConfig> networkConfig) {
    instance.networkConfig = networkConfig;
  }
}
