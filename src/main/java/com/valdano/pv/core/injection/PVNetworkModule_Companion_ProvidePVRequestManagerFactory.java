/*
 * Builds an IRequestManager from six dependencies held as Providers. get() resolves each Provider
 * at call time, in constructor order, and passes the values to the static providePVRequestManager,
 * which forwards them to PVNetworkModule.Companion. Holding Providers instead of instances defers
 * obtaining the context, Gson, header, request-generator, analytics and OkHttp configuration
 * objects until a request manager is actually asked for. The static method lets callers that
 * already hold the six values build one directly.
 */
package com.valdano.pv.core.injection;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.network.external.pil.datarequest.CommonHeaderContract;
import com.valdano.network.external.pil.rest.RestRequestGeneratorContract;
import com.valdano.network.external.pil.zlegacy.analytics.NetworkAnalyticMangerContract;
import com.valdano.network.pil.interceptors.IRequestManager;
import com.valdano.pv.core.provider.PVOkHttpConfigurationProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PVNetworkModule_Companion_ProvidePVRequestManagerFactory implements Factory<IRequestManager> {
  /**
   * One Provider per argument of providePVRequestManager; the constructor stores them unchanged
   * and each is read only inside get().
   */
  private final Provider<Context> context;

  private final Provider<Gson> gson;

  private final Provider<CommonHeaderContract> commonHeaderContract;

  private final Provider<RestRequestGeneratorContract> restRequestGeneratorContract;

  private final Provider<NetworkAnalyticMangerContract> networkAnalyticMangerContract;

  private final Provider<PVOkHttpConfigurationProvider> okHttpConfigurationProvider;

  public PVNetworkModule_Companion_ProvidePVRequestManagerFactory(
      Provider<Context> context, Provider<Gson> gson,
      Provider<CommonHeaderContract> commonHeaderContract,
      Provider<RestRequestGeneratorContract> restRequestGeneratorContract,
      Provider<NetworkAnalyticMangerContract> networkAnalyticMangerContract,
      Provider<PVOkHttpConfigurationProvider> okHttpConfigurationProvider) {
    this.context = context;
    this.gson = gson;
    this.commonHeaderContract = commonHeaderContract;
    this.restRequestGeneratorContract = restRequestGeneratorContract;
    this.networkAnalyticMangerContract = networkAnalyticMangerContract;
    this.okHttpConfigurationProvider = okHttpConfigurationProvider;
  }

  @Override
  public IRequestManager get() {
    // Every call resolves all six Providers afresh, so whether the same Gson or context is reused
    // depends on those Providers, not on this class.
    return providePVRequestManager(context.get(), gson.get(), commonHeaderContract.get(), restRequestGeneratorContract.get(), networkAnalyticMangerContract.get(), okHttpConfigurationProvider.get());
  }

  public static IRequestManager providePVRequestManager(Context context, Gson gson,
      CommonHeaderContract commonHeaderContract,
      RestRequestGeneratorContract restRequestGeneratorContract,
      NetworkAnalyticMangerContract networkAnalyticMangerContract,
      PVOkHttpConfigurationProvider okHttpConfigurationProvider) {
    // A null from the companion raises NullPointerException instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(PVNetworkModule.Companion.providePVRequestManager(context, gson, commonHeaderContract, restRequestGeneratorContract, networkAnalyticMangerContract, okHttpConfigurationProvider));
  }
}
