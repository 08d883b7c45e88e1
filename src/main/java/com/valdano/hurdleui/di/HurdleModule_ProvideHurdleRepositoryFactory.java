package com.valdano.hurdleui.di;

import com.valdano.hurdle.repository.HurdleRepository;
import com.valdano.ncore.network.service.NetworkRequestProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HurdleModule_ProvideHurdleRepositoryFactory implements Factory<HurdleRepository> {
  public static HurdleRepository provideHurdleRepository(
      NetworkRequestProcessor networkRequestProcessor) {
    // A null repository from the module fails here with NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(HurdleModule.INSTANCE.provideHurdleRepository(networkRequestProcessor));
  }
}
