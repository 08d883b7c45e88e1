package com.valdano.ncore.integration.serialization;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonModule_ProvideGsonProviderFactory implements Factory<GsonProvider> {

  /**
   * The module returns itself, so one object serves as both module and GsonProvider.
   */
  public static GsonProvider provideGsonProvider(GsonModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGsonProvider());
  }
}
