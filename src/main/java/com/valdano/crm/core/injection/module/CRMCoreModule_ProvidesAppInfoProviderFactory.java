/*
 * Exposes the app info part of InfoProvider through Dagger's Factory interface. Each get() asks
 * CRMCoreModule for the value again.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.InfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesAppInfoProviderFactory implements Factory<InfoProvider.AppInfo> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesAppInfoProviderFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public InfoProvider.AppInfo get() {
    return providesAppInfoProvider(module);
  }

  /**
   * Works the same as the constructor. The module must be non-null, or a later get() throws a
   * NullPointerException.
   */
  public static CRMCoreModule_ProvidesAppInfoProviderFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvidesAppInfoProviderFactory(module);
  }

  public static InfoProvider.AppInfo providesAppInfoProvider(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAppInfoProvider());
  }
}
