/*
 * Exposes CRMCoreModule.provideFCMTokenRefreshListener() as a Dagger Factory. The result carries
 * no not-null check, so get() can return null when the module has no token refresh listener.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.FCMTokenRefreshListener;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;

public final class CRMCoreModule_ProvideFCMTokenRefreshListenerFactory implements Factory<FCMTokenRefreshListener> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideFCMTokenRefreshListenerFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public FCMTokenRefreshListener get() {
    return provideFCMTokenRefreshListener(module);
  }

  public static CRMCoreModule_ProvideFCMTokenRefreshListenerFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvideFCMTokenRefreshListenerFactory(module);
  }

  @Nullable
  public static FCMTokenRefreshListener provideFCMTokenRefreshListener(CRMCoreModule module) {
    // No Preconditions check here, so a null from the module reaches the caller unchanged,
    // matching the @Nullable return.
    return module.provideFCMTokenRefreshListener();
  }
}
