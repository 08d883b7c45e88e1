/*
 * Supplies the BullhornConfig held by BullhornDependencyModule, delegating each get() to the
 * module and failing with NullPointerException when the module returns null.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornDependencyModule_ProvideCoreConfigFactory implements Factory<BullhornConfig> {
  private final BullhornDependencyModule module;

  public BullhornDependencyModule_ProvideCoreConfigFactory(BullhornDependencyModule module) {
    this.module = module;
  }

  @Override
  public BullhornConfig get() {
    return provideCoreConfig(module);
  }

  public static BullhornDependencyModule_ProvideCoreConfigFactory create(
      BullhornDependencyModule module) {
    return new BullhornDependencyModule_ProvideCoreConfigFactory(module);
  }

  /**
   * Callable directly by a component that holds the module, without creating a factory instance.
   */
  public static BullhornConfig provideCoreConfig(BullhornDependencyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoreConfig());
  }
}
