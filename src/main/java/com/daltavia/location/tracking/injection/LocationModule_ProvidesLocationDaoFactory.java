/*
 * Exposes the module's LocationDao as a Factory. No caching is done, so each call reaches the
 * module again, and a null result throws NullPointerException.
 */
package com.daltavia.location.tracking.injection;

import com.valdano.business.depository.core.location.dao.LocationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationModule_ProvidesLocationDaoFactory implements Factory<LocationDao> {
  private final LocationModule module;

  public LocationModule_ProvidesLocationDaoFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public LocationDao get() {
    return providesLocationDao(module);
  }

  /**
   * Called directly by DaggerLocationComponent once per LocationRepository, so every injection
   * asks the module for its DAO anew.
   */
  public static LocationDao providesLocationDao(LocationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesLocationDao());
  }
}
