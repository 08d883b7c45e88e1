/*
 * Injects a HurdleInstanceManager with two resolvers, an analytics helper and a repository. The
 * Builder takes a network processor and an analytics contract, both required and non-null, and the
 * component keeps them as plain fields. Nothing is cached: every accessor constructs new objects
 * on each call, and they all share the same contract and processor.
 */
package com.valdano.hurdle.dagger;

import com.valdano.hurdle.analytics.HurdleAnalyticsHelper;
import com.valdano.hurdle.contracts.IHurdleAnalyticsContract;
import com.valdano.hurdle.contracts.INetworkRequestProcessor;
import com.valdano.hurdle.hurdleManager.HurdleInstanceManager;
import com.valdano.hurdle.hurdleManager.HurdleInstanceManager_MembersInjector;
import com.valdano.hurdle.repository.HurdleRepository;
import com.valdano.hurdle.resolver.OptionalHurdleResolver;
import com.valdano.hurdle.resolver.SerialHurdleResolver;

import dagger.internal.Preconditions;

public final class DaggerHurdleInstanceComponent {
  public static HurdleInstanceComponent.Builder builder() {
    return new Builder();
  }

  private static final class HurdleInstanceComponentImpl implements HurdleInstanceComponent {
    private final IHurdleAnalyticsContract hurdleAnalyticsContract;

    private final INetworkRequestProcessor networkRequestProcessor;

    private final HurdleInstanceComponentImpl hurdleInstanceComponentImpl = this;

    private HurdleInstanceComponentImpl(INetworkRequestProcessor networkRequestProcessorParam,
        IHurdleAnalyticsContract hurdleAnalyticsContractParam) {

      this.hurdleAnalyticsContract = hurdleAnalyticsContractParam;
      this.networkRequestProcessor = networkRequestProcessorParam;


    }

    /**
     * A new helper on each call, each wrapping the one shared analytics contract.
     */
    private HurdleAnalyticsHelper hurdleAnalyticsHelper() {
      return new HurdleAnalyticsHelper(hurdleAnalyticsContract);
    }

    private SerialHurdleResolver serialHurdleResolver() {
      return new SerialHurdleResolver(hurdleAnalyticsHelper());
    }

    /**
     * Builds its own SerialHurdleResolver and helper, so it does not share the serial resolver
     * injected into the manager.
     */
    private OptionalHurdleResolver optionalHurdleResolver() {
      return new OptionalHurdleResolver(serialHurdleResolver(), hurdleAnalyticsHelper());
    }

    private HurdleRepository hurdleRepository() {
      // Calls the static provide method of HurdleRepositoryModule's factory directly with the
      // stored processor instead of going through a Provider.
      return HurdleRepositoryModule_ProvideHurdleRepositoryFactory.provideHurdleRepository(networkRequestProcessor);
    }

    @Override
    public void inject(HurdleInstanceManager hurdleInstanceManager) {
      injectHurdleInstanceManager(hurdleInstanceManager);
    }

    /**
     * One call builds four HurdleAnalyticsHelper and two SerialHurdleResolver objects: the first
     * step makes one resolver with one helper, the optional resolver makes another resolver and
     * two helpers, and the helper field gets a fourth helper.
     */
    private HurdleInstanceManager injectHurdleInstanceManager(HurdleInstanceManager instance) {
      HurdleInstanceManager_MembersInjector.injectSerialHurdleResolver(instance, serialHurdleResolver());
      HurdleInstanceManager_MembersInjector.injectOptionalHurdleResolver(instance, optionalHurdleResolver());
      HurdleInstanceManager_MembersInjector.injectHurdleAnalyticsHelper(instance, hurdleAnalyticsHelper());
      HurdleInstanceManager_MembersInjector.injectHurdleRepository(instance, hurdleRepository());
      return instance;
    }
  }

  private static final class Builder implements HurdleInstanceComponent.Builder {
    private INetworkRequestProcessor networkRequestProcessor;

    private IHurdleAnalyticsContract hurdleAnalyticsContract;

    @Override
    public Builder networkRequestProcessor(INetworkRequestProcessor networkRequestProcessor) {
      this.networkRequestProcessor = Preconditions.checkNotNull(networkRequestProcessor);
      return this;
    }

    @Override
    public Builder hurdleAnalyticsContract(IHurdleAnalyticsContract hurdleAnalyticsContract) {
      this.hurdleAnalyticsContract = Preconditions.checkNotNull(hurdleAnalyticsContract);
      return this;
    }

    @Override
    public HurdleInstanceComponent build() {
      // Throws IllegalStateException if either setter was skipped.
      Preconditions.checkBuilderRequirement(networkRequestProcessor, INetworkRequestProcessor.class);
      Preconditions.checkBuilderRequirement(hurdleAnalyticsContract, IHurdleAnalyticsContract.class);
      return new HurdleInstanceComponentImpl(networkRequestProcessor, hurdleAnalyticsContract);
    }
  }
}
