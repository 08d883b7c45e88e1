/*
 * Lets Dagger obtain the module's request encryption interceptor as a DataServiceInterceptor. The
 * module builds it on first use from the context, the shared CoreConfig and Gson, then caches it,
 * so repeated get calls return the same object.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.ncore.network.service.interceptor.DataServiceInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProviderCoreRequestEncryptionInterceptorFactory implements Factory<DataServiceInterceptor> {
  // The module that owns the cached interceptor; every get goes through it.
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProviderCoreRequestEncryptionInterceptorFactory(
      CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public DataServiceInterceptor get() {
    return providerCoreRequestEncryptionInterceptor(module);
  }

  public static CoreSingletonModule_ProviderCoreRequestEncryptionInterceptorFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProviderCoreRequestEncryptionInterceptorFactory(module);
  }

  public static DataServiceInterceptor providerCoreRequestEncryptionInterceptor(
      CoreSingletonModule instance) {
    // Keeps the module's providerCoreRequestEncryptionInterceptor name and throws a
    // NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(instance.providerCoreRequestEncryptionInterceptor());
  }
}
