/*
 * Provides the Android Context held by CRMCoreModule. Each get() asks the module again instead of
 * storing the Context in this factory.
 */
package com.valdano.crm.core.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesContextFactory implements Factory<Context> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesContextFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static CRMCoreModule_ProvidesContextFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvidesContextFactory(module);
  }

  /**
   * A null Context from the module raises a NullPointerException here instead of at some later
   * use.
   */
  public static Context providesContext(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesContext());
  }
}
