/*
 * Supplies the push-notification delivery listener by calling CRMCoreModule.providePNListener on
 * every get(). No value is cached here.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.PNDeliveryListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidePNListenerFactory implements Factory<PNDeliveryListener> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidePNListenerFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public PNDeliveryListener get() {
    return providePNListener(module);
  }

  public static CRMCoreModule_ProvidePNListenerFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvidePNListenerFactory(module);
  }

  /**
   * A null from the module is not passed on: it becomes a NullPointerException, so injection sites
   * never see null.
   */
  public static PNDeliveryListener providePNListener(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePNListener());
  }
}
