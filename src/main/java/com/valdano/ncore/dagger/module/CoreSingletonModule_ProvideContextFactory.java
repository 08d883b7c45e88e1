/*
 * Hands the module's stored application context to Dagger through the Factory interface; each get
 * returns whatever provideContext holds, which is the same object every time.
 */
package com.valdano.ncore.dagger.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideContextFactory implements Factory<Context> {
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideContextFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static CoreSingletonModule_ProvideContextFactory create(CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideContextFactory(module);
  }

  public static Context provideContext(CoreSingletonModule instance) {
    // Rejects a null context with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
