/*
 * Adapts HurdleCoreModule's repository method to a Provider: get() reads the network processor
 * provider on every call and passes it to the static method, which calls the module's shared
 * INSTANCE.
 */
package com.valdano.hurdle.dagger;

import com.valdano.hurdle.contracts.INetworkRequestProcessor;
import com.valdano.hurdle.repository.HurdleRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HurdleCoreModule_ProvideHurdleRepositoryFactory implements Factory<HurdleRepository> {
  private final Provider<INetworkRequestProcessor> networkRequestProcessorProvider;

  public HurdleCoreModule_ProvideHurdleRepositoryFactory(
      Provider<INetworkRequestProcessor> networkRequestProcessorProvider) {
    this.networkRequestProcessorProvider = networkRequestProcessorProvider;
  }

  @Override
  public HurdleRepository get() {
    // Nothing is cached, so each get() calls the module again.
    return provideHurdleRepository(networkRequestProcessorProvider.get());
  }

  public static HurdleCoreModule_ProvideHurdleRepositoryFactory create(
      Provider<INetworkRequestProcessor> networkRequestProcessorProvider) {
    return new HurdleCoreModule_ProvideHurdleRepositoryFactory(networkRequestProcessorProvider);
  }

  public static HurdleRepository provideHurdleRepository(
      INetworkRequestProcessor networkRequestProcessor) {
    // A null from the module throws NullPointerException here, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(HurdleCoreModule.INSTANCE.provideHurdleRepository(networkRequestProcessor));
  }
}
