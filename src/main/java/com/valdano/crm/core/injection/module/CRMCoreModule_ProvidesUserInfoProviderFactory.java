/*
 * Makes the user info part of InfoProvider injectable. Each get() is passed on to
 * CRMCoreModule.providesUserInfoProvider, with no caching.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.InfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesUserInfoProviderFactory implements Factory<InfoProvider.UserInfo> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesUserInfoProviderFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public InfoProvider.UserInfo get() {
    return providesUserInfoProvider(module);
  }

  public static CRMCoreModule_ProvidesUserInfoProviderFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvidesUserInfoProviderFactory(module);
  }

  /**
   * A static entry point for callers that already hold the module. The null check turns a missing
   * user info provider into an immediate NullPointerException.
   */
  public static InfoProvider.UserInfo providesUserInfoProvider(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesUserInfoProvider());
  }
}
