/*
 * Adapts NetworkInterceptorModule.providerNetworkConfig to Dagger's Factory interface; get() and
 * the static helper both call the module and reject a null config through
 * checkNotNullFromProvides.
 */
package com.valdano.network.external.injection.module;

import com.valdano.network.external.preference.NetworkConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkInterceptorModule_ProviderNetworkConfigFactory implements Factory<NetworkConfig> {
  private final NetworkInterceptorModule module;

  public NetworkInterceptorModule_ProviderNetworkConfigFactory(NetworkInterceptorModule module) {
    this.module = module;
  }

  @Override
  public NetworkConfig get() {
    // NetworkClientModule reaches the config through
    // NetworkInterceptorModule.Companion.getInstance(context) instead of through this factory.
    return providerNetworkConfig(module);
  }

  public static NetworkInterceptorModule_ProviderNetworkConfigFactory create(
      NetworkInterceptorModule module) {
    return new NetworkInterceptorModule_ProviderNetworkConfigFactory(module);
  }

  public static NetworkConfig providerNetworkConfig(NetworkInterceptorModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerNetworkConfig());
  }
}
