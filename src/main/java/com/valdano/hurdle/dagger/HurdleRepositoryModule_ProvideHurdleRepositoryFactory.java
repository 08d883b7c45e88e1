/*
 * Provides a HurdleRepository from HurdleRepositoryModule.INSTANCE; the static method takes the
 * processor as an argument and throws NullPointerException if the module returns null.
 */
package com.valdano.hurdle.dagger;

import com.valdano.hurdle.contracts.INetworkRequestProcessor;
import com.valdano.hurdle.repository.HurdleRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HurdleRepositoryModule_ProvideHurdleRepositoryFactory implements Factory<HurdleRepository> {
  @Override
  public HurdleRepository get() {
    return provideHurdleRepository(null /*networkRequestProcessor*/);
  }

  public static HurdleRepository provideHurdleRepository(
      INetworkRequestProcessor networkRequestProcessor) {
    // DaggerHurdleInstanceComponent calls this static method directly with its stored processor.
    return Preconditions.checkNotNullFromProvides(HurdleRepositoryModule.INSTANCE.provideHurdleRepository(networkRequestProcessor));
  }
}
