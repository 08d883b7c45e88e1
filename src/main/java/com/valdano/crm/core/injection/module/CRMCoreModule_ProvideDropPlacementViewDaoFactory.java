/*
 * Wraps CRMCoreModule.provideDropPlacementViewDao() as a Dagger Factory for DropPlacementViewDao.
 * The module is bound once, and get() runs the static provider method against it.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.DropPlacementViewDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideDropPlacementViewDaoFactory implements Factory<DropPlacementViewDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideDropPlacementViewDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public DropPlacementViewDao get() {
    return provideDropPlacementViewDao(module);
  }

  public static CRMCoreModule_ProvideDropPlacementViewDaoFactory create(CRMCoreModule module) {
    // Builds the factory without calling the module; the DAO is fetched only when get() runs.
    return new CRMCoreModule_ProvideDropPlacementViewDaoFactory(module);
  }

  public static DropPlacementViewDao provideDropPlacementViewDao(CRMCoreModule module) {
    // If the module returns null, this throws a NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(module.provideDropPlacementViewDao());
  }
}
