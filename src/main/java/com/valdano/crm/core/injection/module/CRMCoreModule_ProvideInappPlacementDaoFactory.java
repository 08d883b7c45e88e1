/*
 * Provides InappPlacementDao by calling CRMCoreModule.provideInappPlacementDao(). The module is
 * held from construction, and get() delegates to the static method on every call.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.InappPlacementDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideInappPlacementDaoFactory implements Factory<InappPlacementDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideInappPlacementDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public InappPlacementDao get() {
    return provideInappPlacementDao(module);
  }

  public static CRMCoreModule_ProvideInappPlacementDaoFactory create(CRMCoreModule module) {
    // Static counterpart of the constructor that wraps the module in a new factory.
    return new CRMCoreModule_ProvideInappPlacementDaoFactory(module);
  }

  public static InappPlacementDao provideInappPlacementDao(CRMCoreModule module) {
    // A null DAO from the module throws a NullPointerException at this line.
    return Preconditions.checkNotNullFromProvides(module.provideInappPlacementDao());
  }
}
