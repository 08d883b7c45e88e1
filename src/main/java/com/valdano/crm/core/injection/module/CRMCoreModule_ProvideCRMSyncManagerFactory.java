/*
 * Supplies CRMBullhornSyncManager by delegating to CRMCoreModule.provideCRMSyncManager(). get()
 * forwards to the static method with the module stored at construction.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.core.datasource.bullhorn.CRMBullhornSyncManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideCRMSyncManagerFactory implements Factory<CRMBullhornSyncManager> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideCRMSyncManagerFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public CRMBullhornSyncManager get() {
    return provideCRMSyncManager(module);
  }

  public static CRMBullhornSyncManager provideCRMSyncManager(CRMCoreModule module) {
    // A null sync manager from the module causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(module.provideCRMSyncManager());
  }
}
