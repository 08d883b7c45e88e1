/*
 * Builds the object graph that injects a HurdleCore. The Builder collects four required, non-null
 * inputs, and build() hands them to HurdleCoreComponentImpl, whose constructor wires the providers
 * once in initialize. The supplied inputs become constant providers, which feed the
 * instance-manager and repository factories, which in turn feed the queue-manager factory. inject
 * then gives HurdleCore a Lazy over that queue-manager provider, so the chain of factories runs
 * only when the Lazy is first read.
 */
package com.valdano.hurdle.dagger;

import android.content.Context;

import com.valdano.hurdle.HurdleCore;
import com.valdano.hurdle.HurdleCore_MembersInjector;
import com.valdano.hurdle.contracts.IHurdleAnalyticsContract;
import com.valdano.hurdle.contracts.IHurdleUiCommunicator;
import com.valdano.hurdle.contracts.INetworkRequestProcessor;
import com.valdano.hurdle.hurdleManager.HurdleInstanceManager;
import com.valdano.hurdle.hurdleManager.HurdleQueueManager;
import com.valdano.hurdle.hurdleManager.HurdleQueueManager_Factory;
import com.valdano.hurdle.repository.HurdleRepository;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerHurdleCoreComponent {
  public static HurdleCoreComponent.Builder builder() {
    return new Builder();
  }

  private static final class HurdleCoreComponentImpl implements HurdleCoreComponent {
    private final IHurdleUiCommunicator hurdleCommunicator;

    private final HurdleCoreComponentImpl hurdleCoreComponentImpl = this;

    private Provider<IHurdleUiCommunicator> hurdleCommunicatorProvider;

    private Provider<INetworkRequestProcessor> networkRequestProcessorProvider;

    private Provider<IHurdleAnalyticsContract> hurdleAnalyticsContractProvider;

    private Provider<HurdleInstanceManager> provideHurdleInstanceManagerProvider;

    private Provider<HurdleRepository> provideHurdleRepositoryProvider;

    private Provider<HurdleQueueManager> hurdleQueueManagerProvider;

    private HurdleCoreComponentImpl(IHurdleUiCommunicator hurdleCommunicatorParam,
        INetworkRequestProcessor networkRequestProcessorParam,
        IHurdleAnalyticsContract hurdleAnalyticsContractParam, Context contextParam) {
      this.hurdleCommunicator = hurdleCommunicatorParam;
      // initialize must run in the constructor before inject can be used, since every provider
      // field stays null until it does.
      initialize(hurdleCommunicatorParam, networkRequestProcessorParam, hurdleAnalyticsContractParam, contextParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final IHurdleUiCommunicator hurdleCommunicatorParam,
        final INetworkRequestProcessor networkRequestProcessorParam,
        final IHurdleAnalyticsContract hurdleAnalyticsContractParam, final Context contextParam) {
      // InstanceFactory wraps each caller's object in a provider that returns that same object on
      // every get(); the Builder has already rejected nulls.
      this.hurdleCommunicatorProvider = InstanceFactory.create(hurdleCommunicatorParam);
      this.networkRequestProcessorProvider = InstanceFactory.create(networkRequestProcessorParam);
      this.hurdleAnalyticsContractProvider = InstanceFactory.create(hurdleAnalyticsContractParam);
      // Order matters: each factory captures the provider fields assigned above it, so moving a
      // line above its inputs would pass null providers.
      this.provideHurdleInstanceManagerProvider = HurdleCoreModule_ProvideHurdleInstanceManagerFactory.create(hurdleCommunicatorProvider, networkRequestProcessorProvider, hurdleAnalyticsContractProvider);
      this.provideHurdleRepositoryProvider = HurdleCoreModule_ProvideHurdleRepositoryFactory.create(networkRequestProcessorProvider);
      // No DoubleCheck.provider wraps this chain, so nothing in this component caches a
      // HurdleQueueManager between separate Lazy instances.
      this.hurdleQueueManagerProvider = HurdleQueueManager_Factory.create(provideHurdleInstanceManagerProvider, provideHurdleRepositoryProvider);
    }

    @Override
    public void inject(HurdleCore hurdleCore) {
      injectHurdleCore(hurdleCore);
    }

    private HurdleCore injectHurdleCore(HurdleCore instance) {
      // Each injection gets a new Lazy, and the queue manager, with the instance manager and
      // repository it needs, is requested only on that Lazy's first get().
      HurdleCore_MembersInjector.injectSetHurdleQueueManager$pkl_phonepe_hurdle_release(instance, DoubleCheck.lazy(hurdleQueueManagerProvider));
      return instance;
    }
  }

  private static final class Builder implements HurdleCoreComponent.Builder {
    private IHurdleUiCommunicator hurdleCommunicator;

    private INetworkRequestProcessor networkRequestProcessor;

    private IHurdleAnalyticsContract hurdleAnalyticsContract;

    private Context context;

    @Override
    public Builder hurdleCommunicator(IHurdleUiCommunicator hurdleCommunicator) {
      // checkNotNull throws NullPointerException at once, so a null is reported at the setter
      // rather than at build().
      this.hurdleCommunicator = Preconditions.checkNotNull(hurdleCommunicator);
      return this;
    }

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
    public Builder context(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    @Deprecated
    public Builder hurdleCoreModule(HurdleCoreModule hurdleCoreModule) {
      Preconditions.checkNotNull(hurdleCoreModule);
      return this;
    }

    @Override
    public HurdleCoreComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the type for any input that
      // was never set, so all four setters must be called before build().
      Preconditions.checkBuilderRequirement(hurdleCommunicator, IHurdleUiCommunicator.class);
      Preconditions.checkBuilderRequirement(networkRequestProcessor, INetworkRequestProcessor.class);
      Preconditions.checkBuilderRequirement(hurdleAnalyticsContract, IHurdleAnalyticsContract.class);
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new HurdleCoreComponentImpl(hurdleCommunicator, networkRequestProcessor, hurdleAnalyticsContract, context);
    }
  }
}
