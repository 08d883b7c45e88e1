/*
 * Hands out the NotifInboxViewDao returned by CRMCoreModule.provideMessageInboxViewDao(),
 * delegating each get() to the static helper.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.NotifInboxViewDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideMessageInboxViewDaoFactory implements Factory<NotifInboxViewDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideMessageInboxViewDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public NotifInboxViewDao get() {
    return provideMessageInboxViewDao(module);
  }

  public static NotifInboxViewDao provideMessageInboxViewDao(CRMCoreModule module) {
    // The module's result must be non-null; otherwise a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(module.provideMessageInboxViewDao());
  }
}
