/*
 * Provides CRMKillswitchDao by calling CRMCoreModule.provideCRMKillswitchDao(). The factory holds
 * only the module, so each get() asks the module again and returns whatever it gives.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.CRMKillswitchDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideCRMKillswitchDaoFactory implements Factory<CRMKillswitchDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideCRMKillswitchDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public CRMKillswitchDao get() {
    return provideCRMKillswitchDao(module);
  }

  /**
   * Static shortcut that wraps the given module in a new factory.
   */
  public static CRMCoreModule_ProvideCRMKillswitchDaoFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvideCRMKillswitchDaoFactory(module);
  }

  public static CRMKillswitchDao provideCRMKillswitchDao(CRMCoreModule module) {
    // Null from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(module.provideCRMKillswitchDao());
  }
}
