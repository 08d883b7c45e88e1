/*
 * Supplies CRMConfigProvider from CRMCoreModule through the Factory interface. get() calls the
 * static method, which checks the module's result for null.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.core.datasource.config.CRMConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesConfigProviderFactory implements Factory<CRMConfigProvider> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesConfigProviderFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public CRMConfigProvider get() {
    return providesConfigProvider(module);
  }

  /**
   * Works the same as the constructor. The stored module is the one that every later get() call
   * asks.
   */
  public static CRMCoreModule_ProvidesConfigProviderFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvidesConfigProviderFactory(module);
  }

  public static CRMConfigProvider providesConfigProvider(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesConfigProvider());
  }
}
