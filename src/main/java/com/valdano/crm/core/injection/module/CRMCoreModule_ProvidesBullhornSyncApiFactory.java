/*
 * Delivers the BullhornSyncApiContract by passing every get() on to the module's
 * providesBullhornSyncApi. Nothing is cached here.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesBullhornSyncApiFactory implements Factory<BullhornSyncApiContract> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesBullhornSyncApiFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public BullhornSyncApiContract get() {
    return providesBullhornSyncApi(module);
  }

  /**
   * A null from the module is never returned: checkNotNullFromProvides throws instead, so callers
   * can count on a non-null contract.
   */
  public static BullhornSyncApiContract providesBullhornSyncApi(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesBullhornSyncApi());
  }
}
