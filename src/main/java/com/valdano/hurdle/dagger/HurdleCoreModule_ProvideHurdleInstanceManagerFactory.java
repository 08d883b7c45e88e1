/*
 * Adapts HurdleCoreModule's instance-manager method to a Provider. get() reads each of the three
 * input providers once per call and passes the values to the static provide method, which calls
 * the module's shared INSTANCE and rejects a null result. The component uses create() to chain it
 * after the providers wrapping the builder's inputs, and the static method can also be called
 * directly with ready values.
 */
package com.valdano.hurdle.dagger;

import com.valdano.hurdle.contracts.IHurdleAnalyticsContract;
import com.valdano.hurdle.contracts.IHurdleUiCommunicator;
import com.valdano.hurdle.contracts.INetworkRequestProcessor;
import com.valdano.hurdle.hurdleManager.HurdleInstanceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HurdleCoreModule_ProvideHurdleInstanceManagerFactory implements Factory<HurdleInstanceManager> {
  private final Provider<IHurdleUiCommunicator> hurdleUiCommunicatorProvider;

  private final Provider<INetworkRequestProcessor> networkRequestProcessorProvider;

  private final Provider<IHurdleAnalyticsContract> hurdleAnalyticsContractProvider;

  public HurdleCoreModule_ProvideHurdleInstanceManagerFactory(
      Provider<IHurdleUiCommunicator> hurdleUiCommunicatorProvider,
      Provider<INetworkRequestProcessor> networkRequestProcessorProvider,
      Provider<IHurdleAnalyticsContract> hurdleAnalyticsContractProvider) {
    this.hurdleUiCommunicatorProvider = hurdleUiCommunicatorProvider;
    this.networkRequestProcessorProvider = networkRequestProcessorProvider;
    this.hurdleAnalyticsContractProvider = hurdleAnalyticsContractProvider;
  }

  @Override
  public HurdleInstanceManager get() {
    // Every get() calls the module again; nothing here keeps the result.
    return provideHurdleInstanceManager(hurdleUiCommunicatorProvider.get(), networkRequestProcessorProvider.get(), hurdleAnalyticsContractProvider.get());
  }

  public static HurdleCoreModule_ProvideHurdleInstanceManagerFactory create(
      Provider<IHurdleUiCommunicator> hurdleUiCommunicatorProvider,
      Provider<INetworkRequestProcessor> networkRequestProcessorProvider,
      Provider<IHurdleAnalyticsContract> hurdleAnalyticsContractProvider) {
    return new HurdleCoreModule_ProvideHurdleInstanceManagerFactory(hurdleUiCommunicatorProvider, networkRequestProcessorProvider, hurdleAnalyticsContractProvider);
  }

  public static HurdleInstanceManager provideHurdleInstanceManager(
      IHurdleUiCommunicator hurdleUiCommunicator, INetworkRequestProcessor networkRequestProcessor,
      IHurdleAnalyticsContract hurdleAnalyticsContract) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers always get a non-null manager.
    return Preconditions.checkNotNullFromProvides(HurdleCoreModule.INSTANCE.provideHurdleInstanceManager(hurdleUiCommunicator, networkRequestProcessor, hurdleAnalyticsContract));
  }
}
