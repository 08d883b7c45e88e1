/*
 * Adapts NetworkClientModule.provideHighPriorityOkHttpClient to Dagger's Factory interface; get()
 * and the static helper both call the module and pass the result through checkNotNullFromProvides,
 * which throws if it is null.
 */
package com.valdano.network.external.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetworkClientModule_ProvideHighPriorityOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkClientModule module;

  public NetworkClientModule_ProvideHighPriorityOkHttpClientFactory(NetworkClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // The high priority path builds a new client object on every call, whether reuse is on or off.
    return provideHighPriorityOkHttpClient(module);
  }

  public static NetworkClientModule_ProvideHighPriorityOkHttpClientFactory create(
      NetworkClientModule module) {
    return new NetworkClientModule_ProvideHighPriorityOkHttpClientFactory(module);
  }

  public static OkHttpClient provideHighPriorityOkHttpClient(NetworkClientModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHighPriorityOkHttpClient());
  }
}
