/*
 * Exposes the module's CoreConfig as a Factory. No caching is done, so each call reaches the
 * module again, and a null result throws NullPointerException.
 */
package com.daltavia.location.tracking.injection;

import com.valdano.ncore.preference.CoreConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationModule_ProvideCoreConfigFactory implements Factory<CoreConfig> {
  private final LocationModule module;

  public LocationModule_ProvideCoreConfigFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public CoreConfig get() {
    return provideCoreConfig(module);
  }

  /**
   * DaggerLocationComponent calls this static form directly each time it builds a
   * LocationRepository.
   */
  public static CoreConfig provideCoreConfig(LocationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoreConfig());
  }
}
