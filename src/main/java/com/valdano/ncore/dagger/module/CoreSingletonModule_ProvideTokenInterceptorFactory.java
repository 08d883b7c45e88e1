/*
 * Exposes the module's token interceptor as a DataServiceInterceptor Factory; the module creates a
 * new TokenInterceptor bound to the context and the shared manifest on each call, so every get
 * returns a distinct object.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideTokenInterceptorFactory implements Factory<DataServiceInterceptor> {
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideTokenInterceptorFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public DataServiceInterceptor get() {
    return provideTokenInterceptor(module);
  }

  public static CoreSingletonModule_ProvideTokenInterceptorFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideTokenInterceptorFactory(module);
  }

  public static DataServiceInterceptor provideTokenInterceptor(CoreSingletonModule instance) {
    // Rejects a null result with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTokenInterceptor());
  }
}
