/*
 * Provides the Gson instance from CRMCoreModule. This factory calls the module method on each
 * get(), so whether callers share one Gson depends on that method.
 */
package com.valdano.crm.core.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesGsonFactory implements Factory<Gson> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesGsonFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return providesGson(module);
  }

  public static CRMCoreModule_ProvidesGsonFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvidesGsonFactory(module);
  }

  /**
   * A null Gson from the module throws a NullPointerException here.
   */
  public static Gson providesGson(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesGson());
  }
}
