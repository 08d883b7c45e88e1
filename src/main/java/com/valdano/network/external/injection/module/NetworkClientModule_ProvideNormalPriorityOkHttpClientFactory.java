/*
 * Adapts NetworkClientModule.provideNormalPriorityOkHttpClient to Dagger's Factory interface;
 * get() and the static helper both call the module and pass the result through
 * checkNotNullFromProvides, which throws if it is null.
 */
package com.valdano.network.external.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkClientModule module;

  public NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory(NetworkClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // With reuse on, repeated calls return the same shared client; with it off, each call builds a
    // new one.
    return provideNormalPriorityOkHttpClient(module);
  }

  public static NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory create(
      NetworkClientModule module) {
    return new NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory(module);
  }

  public static OkHttpClient provideNormalPriorityOkHttpClient(NetworkClientModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNormalPriorityOkHttpClient());
  }
}
