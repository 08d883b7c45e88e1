/*
 * Provides DropPlacementDao through CRMCoreModule.provideDropPlacementDao(). The factory keeps no
 * result of its own, so every get() returns whatever the module returns on that call.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.DropPlacementDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideDropPlacementDaoFactory implements Factory<DropPlacementDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideDropPlacementDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public DropPlacementDao get() {
    return provideDropPlacementDao(module);
  }

  public static CRMCoreModule_ProvideDropPlacementDaoFactory create(CRMCoreModule module) {
    // Static way to wrap a module in this factory, matching the public constructor.
    return new CRMCoreModule_ProvideDropPlacementDaoFactory(module);
  }

  public static DropPlacementDao provideDropPlacementDao(CRMCoreModule module) {
    // The check rejects a null DAO with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideDropPlacementDao());
  }
}
