/*
 * Supplies RequestDispatcher objects to Dagger; each get calls the module, which creates a new
 * dispatcher together with a new TokenRequestExecutor, so dispatchers from separate gets never
 * share an executor.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.ncore.network.service.interceptor.token.RequestDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideTokenRequestDispatcherFactory implements Factory<RequestDispatcher> {
  // Queried on every get; the factory itself caches nothing.
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideTokenRequestDispatcherFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public RequestDispatcher get() {
    return provideTokenRequestDispatcher(module);
  }

  public static CoreSingletonModule_ProvideTokenRequestDispatcherFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideTokenRequestDispatcherFactory(module);
  }

  public static RequestDispatcher provideTokenRequestDispatcher(CoreSingletonModule instance) {
    // A null dispatcher causes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTokenRequestDispatcher());
  }
}
