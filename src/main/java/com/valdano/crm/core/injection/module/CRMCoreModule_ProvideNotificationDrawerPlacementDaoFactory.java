/*
 * Exposes CRMCoreModule.provideNotificationDrawerPlacementDao() as a Dagger Factory for
 * NotificationDrawerPlacementDao. That DAO type is also a dependency of the silent-push consumer
 * factory. The module is bound at construction, and each get() re-invokes it through the static
 * method.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.NotificationDrawerPlacementDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory implements Factory<NotificationDrawerPlacementDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public NotificationDrawerPlacementDao get() {
    return provideNotificationDrawerPlacementDao(module);
  }

  public static CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory create(
      CRMCoreModule module) {
    // Static equivalent of the constructor that returns a new factory bound to the module.
    return new CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory(module);
  }

  public static NotificationDrawerPlacementDao provideNotificationDrawerPlacementDao(
      CRMCoreModule module) {
    // Any null from the module ends in a NullPointerException here, so consumers of this DAO can
    // rely on a non-null value.
    return Preconditions.checkNotNullFromProvides(module.provideNotificationDrawerPlacementDao());
  }
}
