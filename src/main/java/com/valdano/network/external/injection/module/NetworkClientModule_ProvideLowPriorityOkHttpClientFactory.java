/*
 * Adapts NetworkClientModule.provideLowPriorityOkHttpClient to Dagger's Factory interface; get()
 * and the static helper both call the module and pass the result through checkNotNullFromProvides,
 * which throws if it is null.
 */
package com.valdano.network.external.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkClientModule_ProvideLowPriorityOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkClientModule module;

  public NetworkClientModule_ProvideLowPriorityOkHttpClientFactory(NetworkClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Like high, this returns a new client object per call, but without updating the security
    // provider first.
    return provideLowPriorityOkHttpClient(module);
  }

  public static NetworkClientModule_ProvideLowPriorityOkHttpClientFactory create(
      NetworkClientModule module) {
    return new NetworkClientModule_ProvideLowPriorityOkHttpClientFactory(module);
  }

  public static OkHttpClient provideLowPriorityOkHttpClient(NetworkClientModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLowPriorityOkHttpClient());
  }
}
