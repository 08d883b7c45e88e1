/*
 * Supplies HurdleCore to Dagger by forwarding to provideHurdleCore on the module's shared
 * INSTANCE. get pulls the context, analytics contract and network request processor from their
 * providers in that order, then passes them to the static provideHurdleCore, which rejects a null
 * result.
 */
package com.valdano.hurdleui.di;

import android.content.Context;

import com.valdano.hurdle.HurdleCore;
import com.valdano.hurdleui.analytics.HurdleAnalyticsContract;
import com.valdano.ncore.network.service.NetworkRequestProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HurdleModule_ProvideHurdleCoreFactory implements Factory<HurdleCore> {
  /**
   * Providers are held rather than values, so nothing is created until get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<HurdleAnalyticsContract> hurdleAnalyticsContractProvider;

  private final Provider<NetworkRequestProcessor> networkRequestProcessorProvider;

  public HurdleModule_ProvideHurdleCoreFactory(Provider<Context> contextProvider,
      Provider<HurdleAnalyticsContract> hurdleAnalyticsContractProvider,
      Provider<NetworkRequestProcessor> networkRequestProcessorProvider) {
    this.contextProvider = contextProvider;
    this.hurdleAnalyticsContractProvider = hurdleAnalyticsContractProvider;
    this.networkRequestProcessorProvider = networkRequestProcessorProvider;
  }

  @Override
  public HurdleCore get() {
    // Each call invokes the module method again; no result is cached here.
    return provideHurdleCore(contextProvider.get(), hurdleAnalyticsContractProvider.get(), networkRequestProcessorProvider.get());
  }

  public static HurdleModule_ProvideHurdleCoreFactory create(Provider<Context> contextProvider,
      Provider<HurdleAnalyticsContract> hurdleAnalyticsContractProvider,
      Provider<NetworkRequestProcessor> networkRequestProcessorProvider) {
    return new HurdleModule_ProvideHurdleCoreFactory(contextProvider, hurdleAnalyticsContractProvider, networkRequestProcessorProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException when the module method returns null, so
   * a null HurdleCore is not handed on from this binding.
   */
  public static HurdleCore provideHurdleCore(Context context,
      HurdleAnalyticsContract hurdleAnalyticsContract,
      NetworkRequestProcessor networkRequestProcessor) {
    return Preconditions.checkNotNullFromProvides(HurdleModule.INSTANCE.provideHurdleCore(context, hurdleAnalyticsContract, networkRequestProcessor));
  }
}
