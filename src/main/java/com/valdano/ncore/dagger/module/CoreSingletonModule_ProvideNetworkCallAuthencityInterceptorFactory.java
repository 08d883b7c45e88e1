/*
 * Exposes the module's network-call authenticity interceptor, typed as DataServiceInterceptor,
 * through a Dagger Factory. The module caches it after the first call and builds it from the
 * single CoreConfig, so every get here returns that one object.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideNetworkCallAuthencityInterceptorFactory implements Factory<DataServiceInterceptor> {
  // Held for the factory's whole life and queried again on each get.
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideNetworkCallAuthencityInterceptorFactory(
      CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public DataServiceInterceptor get() {
    return provideNetworkCallAuthencityInterceptor(module);
  }

  public static CoreSingletonModule_ProvideNetworkCallAuthencityInterceptorFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideNetworkCallAuthencityInterceptorFactory(module);
  }

  public static DataServiceInterceptor provideNetworkCallAuthencityInterceptor(
      CoreSingletonModule instance) {
    // A null interceptor raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkCallAuthencityInterceptor());
  }
}
