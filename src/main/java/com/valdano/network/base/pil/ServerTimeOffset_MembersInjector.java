/*
 * Dagger members injector that sets the networkConfig field of a ServerTimeOffset to a Lazy over
 * the given provider. DoubleCheck.lazy fetches the NetworkConfig only on the first get and returns
 * that same value afterwards.
 */
package com.valdano.network.base.pil;

import com.valdano.network.external.pil.preference.NetworkConfig;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ServerTimeOffset_MembersInjector
    implements MembersInjector<ServerTimeOffset> {
  private final Provider<NetworkConfig> networkConfigProvider;

  public ServerTimeOffset_MembersInjector(Provider<NetworkConfig> networkConfigProvider) {
    this.networkConfigProvider = networkConfigProvider;
  }

  @Override
  public void injectMembers(ServerTimeOffset instance) {
    injectNetworkConfig(instance, DoubleCheck.lazy(networkConfigProvider));
  }

  /**
   * Static, so a generated component can set the field with its own Lazy without creating an
   * injector instance, as DaggerServerTimeOffsetComponent does.
   */
  public static void injectNetworkConfig(ServerTimeOffset instance,
      Lazy<NetworkConfig> networkConfig) {
    instance.networkConfig = networkConfig;
  }
}
