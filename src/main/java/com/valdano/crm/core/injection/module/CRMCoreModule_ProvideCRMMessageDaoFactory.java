/*
 * Turns CRMCoreModule.provideCRMMessageDao() into a Dagger Factory for CRMMessageDao. create() or
 * the constructor binds the module, and get() delegates to the static method.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.CRMMessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideCRMMessageDaoFactory implements Factory<CRMMessageDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideCRMMessageDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public CRMMessageDao get() {
    return provideCRMMessageDao(module);
  }

  public static CRMCoreModule_ProvideCRMMessageDaoFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvideCRMMessageDaoFactory(module);
  }

  public static CRMMessageDao provideCRMMessageDao(CRMCoreModule module) {
    // The not-null check throws a NullPointerException if the module yields no DAO, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(module.provideCRMMessageDao());
  }
}
