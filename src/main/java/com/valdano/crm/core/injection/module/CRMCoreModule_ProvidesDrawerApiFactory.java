/*
 * Provides the drawer events API by calling CRMCoreModule.providesDrawerApi on every get(). No
 * instance is kept.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.api.drawer.events.DrawerEventsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvidesDrawerApiFactory implements Factory<DrawerEventsApi> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvidesDrawerApiFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public DrawerEventsApi get() {
    return providesDrawerApi(module);
  }

  /**
   * Throws a NullPointerException when the module returns null, so an injected DrawerEventsApi is
   * never null.
   */
  public static DrawerEventsApi providesDrawerApi(CRMCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDrawerApi());
  }
}
