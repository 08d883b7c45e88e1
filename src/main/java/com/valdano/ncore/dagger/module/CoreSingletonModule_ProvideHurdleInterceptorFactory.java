/*
 * Lets Dagger obtain the module's hurdle interceptor as a DataServiceInterceptor; the module
 * builds it on the first call and caches it, so every get after that returns the same interceptor.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideHurdleInterceptorFactory implements Factory<DataServiceInterceptor> {
  // Each get asks this module again, relying on its cache.
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideHurdleInterceptorFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public DataServiceInterceptor get() {
    return provideHurdleInterceptor(module);
  }

  public static CoreSingletonModule_ProvideHurdleInterceptorFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideHurdleInterceptorFactory(module);
  }

  public static DataServiceInterceptor provideHurdleInterceptor(CoreSingletonModule instance) {
    // checkNotNullFromProvides turns a null result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHurdleInterceptor());
  }
}
