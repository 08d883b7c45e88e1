/*
 * Supplies the shared Gson by asking the held PVCoreModule on each get(), with no caching in this
 * class, and throws NullPointerException if the module returns null.
 */
package com.valdano.pv.core.hilt;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PVCoreModule_ProvideGsonFactory implements Factory<Gson> {
  private final PVCoreModule module;

  public PVCoreModule_ProvideGsonFactory(PVCoreModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static Gson provideGson(PVCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
