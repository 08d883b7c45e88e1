/*
 * Injects a HurdleRepository with a network repository and a Gson instance. The Builder requires
 * one non-null network processor, which the component keeps. Each inject call builds a new
 * HurdleNetworkRepository around that processor and asks the module for Gson again, so no object
 * is cached between injections.
 */
package com.valdano.hurdle.dagger;

import com.valdano.hurdle.contracts.INetworkRequestProcessor;
import com.valdano.hurdle.repository.HurdleNetworkRepository;
import com.valdano.hurdle.repository.HurdleRepository;
import com.valdano.hurdle.repository.HurdleRepository_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerHurdleRepositoryComponent {
  public static HurdleRepositoryComponent.Builder builder() {
    return new Builder();
  }

  private static final class HurdleRepositoryComponentImpl implements HurdleRepositoryComponent {
    private final INetworkRequestProcessor networkRequestProcessor;

    private final HurdleRepositoryComponentImpl hurdleRepositoryComponentImpl = this;

    private HurdleRepositoryComponentImpl(INetworkRequestProcessor networkRequestProcessorParam) {

      this.networkRequestProcessor = networkRequestProcessorParam;


    }

    private HurdleNetworkRepository hurdleNetworkRepository() {
      // Each call wraps the same stored processor in a fresh repository.
      return new HurdleNetworkRepository(networkRequestProcessor);
    }

    @Override
    public void inject(HurdleRepository hurdleRepository) {
      injectHurdleRepository(hurdleRepository);
    }

    private HurdleRepository injectHurdleRepository(HurdleRepository instance) {
      HurdleRepository_MembersInjector.injectHurdleNetworkRepository(instance, hurdleNetworkRepository());
      // The Gson comes from HurdleRepositoryModule.INSTANCE through a null check that throws if
      // the module returns null.
      HurdleRepository_MembersInjector.injectGson(instance, HurdleRepositoryModule_ProvideGsonFactory.provideGson());
      return instance;
    }
  }

  private static final class Builder implements HurdleRepositoryComponent.Builder {
    private INetworkRequestProcessor networkRequestProcessor;

    @Override
    public Builder networkRequestProcessor(INetworkRequestProcessor networkRequestProcessor) {
      this.networkRequestProcessor = Preconditions.checkNotNull(networkRequestProcessor);
      return this;
    }

    @Override
    public HurdleRepositoryComponent build() {
      // build() throws IllegalStateException when networkRequestProcessor was never set.
      Preconditions.checkBuilderRequirement(networkRequestProcessor, INetworkRequestProcessor.class);
      return new HurdleRepositoryComponentImpl(networkRequestProcessor);
    }
  }
}
