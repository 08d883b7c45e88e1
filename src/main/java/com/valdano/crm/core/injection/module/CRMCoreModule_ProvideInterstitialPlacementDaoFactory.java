/*
 * Supplies InterstitialPlacementDao via CRMCoreModule.provideInterstitialPlacementDao(). The
 * factory stores only the module and calls it again on each get(), returning the module's result
 * after a not-null check.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.InterstitialPlacementDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideInterstitialPlacementDaoFactory implements Factory<InterstitialPlacementDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideInterstitialPlacementDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public InterstitialPlacementDao get() {
    return provideInterstitialPlacementDao(module);
  }

  public static CRMCoreModule_ProvideInterstitialPlacementDaoFactory create(CRMCoreModule module) {
    // Creates a factory bound to the module; no DAO is requested until get().
    return new CRMCoreModule_ProvideInterstitialPlacementDaoFactory(module);
  }

  public static InterstitialPlacementDao provideInterstitialPlacementDao(CRMCoreModule module) {
    // A null from the module raises a NullPointerException here rather than reaching a consumer.
    return Preconditions.checkNotNullFromProvides(module.provideInterstitialPlacementDao());
  }
}
