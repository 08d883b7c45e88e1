/*
 * Dagger factory that supplies the GsonProvider by asking the module, which returns itself, so the
 * provider bound in the graph is that same GsonModule object; a null result makes
 * checkNotNullFromProvides throw.
 */
package com.valdano.ncore.integration.serialization;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonModule_ProvideGsonProviderFactory implements Factory<GsonProvider> {
  private final GsonModule module;

  public GsonModule_ProvideGsonProviderFactory(GsonModule module) {
    this.module = module;
  }

  @Override
  public GsonProvider get() {
    return provideGsonProvider(module);
  }

  public static GsonModule_ProvideGsonProviderFactory create(GsonModule module) {
    return new GsonModule_ProvideGsonProviderFactory(module);
  }

  public static GsonProvider provideGsonProvider(GsonModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGsonProvider());
  }
}
