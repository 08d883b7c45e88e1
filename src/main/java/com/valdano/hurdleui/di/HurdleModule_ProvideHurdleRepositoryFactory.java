/*
 * Supplies HurdleRepository to Dagger from the module's provideHurdleRepository, built from a
 * NetworkRequestProcessor taken from the stored provider on each get.
 */
package com.valdano.hurdleui.di;

import com.valdano.hurdle.repository.HurdleRepository;
import com.valdano.ncore.network.service.NetworkRequestProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HurdleModule_ProvideHurdleRepositoryFactory implements Factory<HurdleRepository> {
  private final Provider<NetworkRequestProcessor> networkRequestProcessorProvider;

  public HurdleModule_ProvideHurdleRepositoryFactory(
      Provider<NetworkRequestProcessor> networkRequestProcessorProvider) {
    this.networkRequestProcessorProvider = networkRequestProcessorProvider;
  }

  @Override
  public HurdleRepository get() {
    // No caching here: every call asks the provider again and runs the module method again.
    return provideHurdleRepository(networkRequestProcessorProvider.get());
  }

  public static HurdleModule_ProvideHurdleRepositoryFactory create(
      Provider<NetworkRequestProcessor> networkRequestProcessorProvider) {
    return new HurdleModule_ProvideHurdleRepositoryFactory(networkRequestProcessorProvider);
  }

  /**
   * A null return from the module method becomes a NullPointerException in
   * checkNotNullFromProvides instead of being returned.
   */
  public static HurdleRepository provideHurdleRepository(
      NetworkRequestProcessor networkRequestProcessor) {
    return Preconditions.checkNotNullFromProvides(HurdleModule.INSTANCE.provideHurdleRepository(networkRequestProcessor));
  }
}
