/*
 * Adapts BullhornCoreModule's analytics-manager provision to Dagger's Factory interface. The
 * instance holds the module, and get() calls the module's method again on every call, with no
 * caching of its own.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornCoreModule_ProvideAnalyticsManagerContractFactory implements Factory<AnalyticsManagerContract> {
  private final BullhornCoreModule module;

  public BullhornCoreModule_ProvideAnalyticsManagerContractFactory(BullhornCoreModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsManagerContract get() {
    return provideAnalyticsManagerContract(module);
  }

  public static BullhornCoreModule_ProvideAnalyticsManagerContractFactory create(
      BullhornCoreModule module) {
    return new BullhornCoreModule_ProvideAnalyticsManagerContractFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null, since the binding is not marked
   * nullable.
   */
  public static AnalyticsManagerContract provideAnalyticsManagerContract(BullhornCoreModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsManagerContract());
  }
}
