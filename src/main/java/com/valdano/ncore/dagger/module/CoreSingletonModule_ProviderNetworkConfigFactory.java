/*
 * Passes the NetworkConfig to Dagger; each get calls the module, which fetches it from the
 * NetworkInterceptorModule singleton tied to the same application context.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.network.external.preference.NetworkConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProviderNetworkConfigFactory implements Factory<NetworkConfig> {
  // Reused for every get; nothing is stored besides this module.
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProviderNetworkConfigFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public NetworkConfig get() {
    return providerNetworkConfig(module);
  }

  public static CoreSingletonModule_ProviderNetworkConfigFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProviderNetworkConfigFactory(module);
  }

  public static NetworkConfig providerNetworkConfig(CoreSingletonModule instance) {
    // A null config throws a NullPointerException rather than reaching the graph.
    return Preconditions.checkNotNullFromProvides(instance.providerNetworkConfig());
  }
}
