/*
 * Provides NotificationDrawerViewDao from CRMCoreModule.provideNotifDrawerViewDao(). It is the
 * same DAO type the silent-push consumer factory takes as a dependency.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.NotificationDrawerViewDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideNotifDrawerViewDaoFactory implements Factory<NotificationDrawerViewDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideNotifDrawerViewDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public NotificationDrawerViewDao get() {
    return provideNotifDrawerViewDao(module);
  }

  public static CRMCoreModule_ProvideNotifDrawerViewDaoFactory create(CRMCoreModule module) {
    // Wraps the module in a new factory. The DAO is fetched only when get() is called.
    return new CRMCoreModule_ProvideNotifDrawerViewDaoFactory(module);
  }

  public static NotificationDrawerViewDao provideNotifDrawerViewDao(CRMCoreModule module) {
    // If the module returns null, a NullPointerException is thrown rather than a null DAO being
    // handed out.
    return Preconditions.checkNotNullFromProvides(module.provideNotifDrawerViewDao());
  }
}
