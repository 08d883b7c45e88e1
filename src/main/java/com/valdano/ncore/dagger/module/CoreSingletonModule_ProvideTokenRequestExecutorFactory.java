/*
 * Wraps CoreSingletonModule.provideTokenRequestExecutor as a Dagger Factory; every get produces a
 * new TokenRequestExecutor built from the module's application context. This executor is separate
 * from the one the module creates inside provideTokenRequestDispatcher.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.ncore.network.service.interceptor.token.TokenRequestExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideTokenRequestExecutorFactory implements Factory<TokenRequestExecutor> {
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideTokenRequestExecutorFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public TokenRequestExecutor get() {
    return provideTokenRequestExecutor(module);
  }

  public static CoreSingletonModule_ProvideTokenRequestExecutorFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideTokenRequestExecutorFactory(module);
  }

  public static TokenRequestExecutor provideTokenRequestExecutor(CoreSingletonModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if null comes back.
    return Preconditions.checkNotNullFromProvides(instance.provideTokenRequestExecutor());
  }
}
