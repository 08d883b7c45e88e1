/*
 * Provides MessagePlacementDao from CRMCoreModule.provideCRMPlacementDao(). get() and the static
 * helper run the same module call, with the module fixed when the factory is made.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.MessagePlacementDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideCRMPlacementDaoFactory implements Factory<MessagePlacementDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideCRMPlacementDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public MessagePlacementDao get() {
    return provideCRMPlacementDao(module);
  }

  /**
   * Equivalent to the constructor. It exists so the factory can be built through a static call.
   */
  public static CRMCoreModule_ProvideCRMPlacementDaoFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvideCRMPlacementDaoFactory(module);
  }

  public static MessagePlacementDao provideCRMPlacementDao(CRMCoreModule module) {
    // A null return is turned into a NullPointerException rather than handed to the caller.
    return Preconditions.checkNotNullFromProvides(module.provideCRMPlacementDao());
  }
}
