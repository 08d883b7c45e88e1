/*
 * Yields the IPVAuthRepository by resolving a PVNetworkConfig and a concrete PVAuthRepository from
 * their Providers on each get() and passing both to
 * PVNetworkModule.Companion.providesPVAuthRepository, which decides what to return for that
 * config. Callers depend only on the interface, while this factory feeds the concrete repository
 * in as an input.
 */
package com.valdano.pv.core.injection;

import com.valdano.pv.core.config.PVNetworkConfig;
import com.valdano.pv.core.repository.authentication.IPVAuthRepository;
import com.valdano.pv.core.repository.authentication.PVAuthRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PVNetworkModule_Companion_ProvidesPVAuthRepositoryFactory implements Factory<IPVAuthRepository> {
  private final Provider<PVNetworkConfig> pvNetworkConfigProvider;

  private final Provider<PVAuthRepository> pvAuthRepositoryProvider;

  public PVNetworkModule_Companion_ProvidesPVAuthRepositoryFactory(
      Provider<PVNetworkConfig> pvNetworkConfigProvider,
      Provider<PVAuthRepository> pvAuthRepositoryProvider) {
    this.pvNetworkConfigProvider = pvNetworkConfigProvider;
    this.pvAuthRepositoryProvider = pvAuthRepositoryProvider;
  }

  @Override
  public IPVAuthRepository get() {
    return providesPVAuthRepository(pvNetworkConfigProvider.get(), pvAuthRepositoryProvider.get());
  }

  public static IPVAuthRepository providesPVAuthRepository(PVNetworkConfig pvNetworkConfig,
      PVAuthRepository pvAuthRepository) {
    // A null result becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(PVNetworkModule.Companion.providesPVAuthRepository(pvNetworkConfig, pvAuthRepository));
  }
}
