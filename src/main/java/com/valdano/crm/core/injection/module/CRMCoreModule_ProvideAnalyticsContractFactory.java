/*
 * Supplies AnalyticsManagerContract to Dagger by delegating to
 * CRMCoreModule.provideAnalyticsContract(). get() and the static helper share one path, using the
 * module fixed at construction.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideAnalyticsContractFactory implements Factory<AnalyticsManagerContract> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideAnalyticsContractFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsManagerContract get() {
    return provideAnalyticsContract(module);
  }

  public static CRMCoreModule_ProvideAnalyticsContractFactory create(CRMCoreModule module) {
    return new CRMCoreModule_ProvideAnalyticsContractFactory(module);
  }

  public static AnalyticsManagerContract provideAnalyticsContract(CRMCoreModule module) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // missing analytics contract fails here and not later at a use site.
    return Preconditions.checkNotNullFromProvides(module.provideAnalyticsContract());
  }
}
