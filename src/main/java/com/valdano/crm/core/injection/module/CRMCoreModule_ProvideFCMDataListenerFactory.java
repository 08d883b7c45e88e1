/*
 * Wraps CRMCoreModule.provideFCMDataListener() as a Dagger Factory for FCMDataListener. Unlike the
 * DAO factories, nothing checks the result: get() may return null, as its @Nullable marks, so
 * callers must handle an absent listener.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.FCMDataListener;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;

public final class CRMCoreModule_ProvideFCMDataListenerFactory implements Factory<FCMDataListener> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideFCMDataListenerFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public FCMDataListener get() {
    return provideFCMDataListener(module);
  }

  public static CRMCoreModule_ProvideFCMDataListenerFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvideFCMDataListenerFactory(module);
  }

  @Nullable
  public static FCMDataListener provideFCMDataListener(CRMCoreModule module) {
    // Passes the module's value straight through, null included.
    return module.provideFCMDataListener();
  }
}
