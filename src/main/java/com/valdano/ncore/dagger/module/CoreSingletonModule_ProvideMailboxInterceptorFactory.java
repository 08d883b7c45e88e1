/*
 * Feeds the module's mailbox interceptor to Dagger as a DataServiceInterceptor. The first get
 * triggers construction from the content resolver, CoreConfig, device id generator, Gson and
 * context; later calls return the cached interceptor.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideMailboxInterceptorFactory implements Factory<DataServiceInterceptor> {
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideMailboxInterceptorFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public DataServiceInterceptor get() {
    return provideMailboxInterceptor(module);
  }

  public static CoreSingletonModule_ProvideMailboxInterceptorFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideMailboxInterceptorFactory(module);
  }

  public static DataServiceInterceptor provideMailboxInterceptor(CoreSingletonModule instance) {
    // A null result is not allowed and raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMailboxInterceptor());
  }
}
