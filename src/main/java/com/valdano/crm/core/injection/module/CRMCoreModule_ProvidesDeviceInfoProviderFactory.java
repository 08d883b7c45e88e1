/*
 * Makes the device info part of InfoProvider injectable. Each get() is passed on to
 * CRMCoreModule.providesDeviceInfoProvider, and the result is checked for null.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.InfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesDeviceInfoProviderFactory implements Factory<InfoProvider.DeviceInfo> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesDeviceInfoProviderFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public InfoProvider.DeviceInfo get() {
    return providesDeviceInfoProvider(module);
  }

  /**
   * Stores the given module for all later get() calls. Nothing is resolved until get() runs, so
   * creating the factory is cheap.
   */
  public static CRMCoreModule_ProvidesDeviceInfoProviderFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvidesDeviceInfoProviderFactory(module);
  }

  public static InfoProvider.DeviceInfo providesDeviceInfoProvider(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDeviceInfoProvider());
  }
}
