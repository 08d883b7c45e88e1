/*
 * Exposes CRMCoreModule.provideCRMDao() as a Dagger Factory for CRMDao, calling the module again
 * on every get().
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.CRMDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideCRMDaoFactory implements Factory<CRMDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideCRMDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public CRMDao get() {
    return provideCRMDao(module);
  }

  public static CRMDao provideCRMDao(CRMCoreModule module) {
    // A null result from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideCRMDao());
  }
}
