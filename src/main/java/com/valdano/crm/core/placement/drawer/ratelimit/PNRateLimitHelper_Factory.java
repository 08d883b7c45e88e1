/*
 * Supplies PNRateLimitHelper instances from a config provider and a network contract provider,
 * resolving both only when get is called.
 */
package com.valdano.crm.core.placement.drawer.ratelimit;

import com.valdano.crm.contract.CRMNetworkContract;
import com.valdano.crm.core.datasource.config.CRMConfigProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PNRateLimitHelper_Factory implements Factory<PNRateLimitHelper> {
  private final Provider<CRMConfigProvider> configProvider;

  private final Provider<CRMNetworkContract> networkContractProvider;

  public PNRateLimitHelper_Factory(Provider<CRMConfigProvider> configProvider,
      Provider<CRMNetworkContract> networkContractProvider) {
    this.configProvider = configProvider;
    this.networkContractProvider = networkContractProvider;
  }

  @Override
  public PNRateLimitHelper get() {
    // The config is resolved before the network contract, and a fresh PNRateLimitHelper is built
    // on each get; a failure in the first provider means the second is never called.
    return newInstance(configProvider.get(), networkContractProvider.get());
  }

  public static PNRateLimitHelper_Factory create(Provider<CRMConfigProvider> configProvider,
      Provider<CRMNetworkContract> networkContractProvider) {
    return new PNRateLimitHelper_Factory(configProvider, networkContractProvider);
  }

  /**
   * Direct construction from already resolved values, without providers.
   */
  public static PNRateLimitHelper newInstance(CRMConfigProvider configProvider,
      CRMNetworkContract networkContract) {
    return new PNRateLimitHelper(configProvider, networkContract);
  }
}
