/*
 * Exposes the module's LocationNetworkService as a Factory. Here, as in the other factories, each
 * call reaches the module again, and a null result throws NullPointerException.
 */
package com.daltavia.location.tracking.injection;

import com.daltavia.location.tracking.datasource.network.LocationNetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationModule_ProvidesLocationNetworkServiceFactory implements Factory<LocationNetworkService> {
  private final LocationModule module;

  public LocationModule_ProvidesLocationNetworkServiceFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public LocationNetworkService get() {
    return providesLocationNetworkService(module);
  }

  /**
   * Within DaggerLocationComponent this static method is only reached through the
   * DoubleCheck-wrapped SwitchingProvider, so there it runs once and its result is reused.
   */
  public static LocationNetworkService providesLocationNetworkService(LocationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesLocationNetworkService());
  }
}
