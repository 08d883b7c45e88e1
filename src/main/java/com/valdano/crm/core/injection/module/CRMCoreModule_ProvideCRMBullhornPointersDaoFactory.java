/*
 * Hands out the CRMTopicSyncPointersDao returned by CRMCoreModule.provideCRMBullhornPointersDao().
 * get() forwards to the static method with the module captured in the constructor.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.CRMTopicSyncPointersDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideCRMBullhornPointersDaoFactory implements Factory<CRMTopicSyncPointersDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideCRMBullhornPointersDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public CRMTopicSyncPointersDao get() {
    return provideCRMBullhornPointersDao(module);
  }

  public static CRMTopicSyncPointersDao provideCRMBullhornPointersDao(CRMCoreModule module) {
    // A null from the module is rejected with a NullPointerException instead of being passed on.
    return Preconditions.checkNotNullFromProvides(module.provideCRMBullhornPointersDao());
  }
}
