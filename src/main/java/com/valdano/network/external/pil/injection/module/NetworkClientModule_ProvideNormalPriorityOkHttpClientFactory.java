/*
 * Supplies the normal-priority OkHttpClient by delegating to the held NetworkClientModule. Nothing
 * is cached, so each get() builds a fresh client after another security-provider installation
 * attempt.
 */
package com.valdano.network.external.pil.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkClientModule module;

  public NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory(NetworkClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideNormalPriorityOkHttpClient(module);
  }

  public static NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory create(
      NetworkClientModule module) {
    return new NetworkClientModule_ProvideNormalPriorityOkHttpClientFactory(module);
  }

  // Preconditions.checkNotNullFromProvides turns a null return from the module into an exception,
  // so consumers never receive null.
  public static OkHttpClient provideNormalPriorityOkHttpClient(NetworkClientModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNormalPriorityOkHttpClient());
  }
}
