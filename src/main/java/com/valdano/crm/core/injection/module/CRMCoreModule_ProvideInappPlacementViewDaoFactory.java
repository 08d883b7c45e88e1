/*
 * Gives Dagger the InappPlacementViewDao from CRMCoreModule.provideInappPlacementViewDao(),
 * forwarding each get() to the static helper with the stored module.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.InappPlacementViewDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideInappPlacementViewDaoFactory implements Factory<InappPlacementViewDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideInappPlacementViewDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public InappPlacementViewDao get() {
    return provideInappPlacementViewDao(module);
  }

  public static InappPlacementViewDao provideInappPlacementViewDao(CRMCoreModule module) {
    // A null from the module is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideInappPlacementViewDao());
  }
}
