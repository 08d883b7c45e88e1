/*
 * Hands out the ZencastBoltDataProvider from CRMCoreModule on every get(). The factory holds only
 * the module reference and keeps no result.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.ZencastBoltDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideZencastBoltDataProviderFactory implements Factory<ZencastBoltDataProvider> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideZencastBoltDataProviderFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public ZencastBoltDataProvider get() {
    return provideZencastBoltDataProvider(module);
  }

  /**
   * Callers that hold just the module can use this static method directly. A null result from the
   * module fails fast here.
   */
  public static ZencastBoltDataProvider provideZencastBoltDataProvider(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideZencastBoltDataProvider());
  }
}
