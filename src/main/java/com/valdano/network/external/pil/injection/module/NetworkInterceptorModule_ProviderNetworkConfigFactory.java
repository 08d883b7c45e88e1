/*
 * Supplies NetworkConfig by forwarding every get() to the held NetworkInterceptorModule. The
 * factory keeps no result of its own, and whether instances are shared depends on the module.
 */
package com.valdano.network.external.pil.injection.module;

import com.valdano.network.external.pil.preference.NetworkConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkInterceptorModule_ProviderNetworkConfigFactory implements Factory<NetworkConfig> {
  private final NetworkInterceptorModule module;

  public NetworkInterceptorModule_ProviderNetworkConfigFactory(NetworkInterceptorModule module) {
    this.module = module;
  }

  @Override
  public NetworkConfig get() {
    return providerNetworkConfig(module);
  }

  public static NetworkInterceptorModule_ProviderNetworkConfigFactory create(
      NetworkInterceptorModule module) {
    return new NetworkInterceptorModule_ProviderNetworkConfigFactory(module);
  }

  /**
   * Rejects a null NetworkConfig from the module with an exception before it reaches any injection
   * site.
   */
  public static NetworkConfig providerNetworkConfig(NetworkInterceptorModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerNetworkConfig());
  }
}
