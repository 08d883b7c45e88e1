/*
 * Wraps CoreSingletonModule.provideCommonHeaderContract in a Dagger Factory; since the module
 * builds a new CommonHeaderProvider each time, every get yields a fresh provider.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.phonepecore.headerProvider.CommonHeaderProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideCommonHeaderContractFactory implements Factory<CommonHeaderProvider> {
  // Kept for the factory's lifetime; each get calls this module again.
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideCommonHeaderContractFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public CommonHeaderProvider get() {
    return provideCommonHeaderContract(module);
  }

  public static CoreSingletonModule_ProvideCommonHeaderContractFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideCommonHeaderContractFactory(module);
  }

  public static CommonHeaderProvider provideCommonHeaderContract(CoreSingletonModule instance) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCommonHeaderContract());
  }
}
