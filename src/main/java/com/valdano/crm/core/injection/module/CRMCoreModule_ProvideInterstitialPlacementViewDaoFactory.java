/*
 * Bridges CRMCoreModule.provideInterstitialPlacementViewDao() to Dagger as a Factory for
 * InterstitialPlacementViewDao. The module given to the constructor or create() is kept unchanged,
 * and every get() routes through the static provider method.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.db.dao.InterstitialPlacementViewDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory implements Factory<InterstitialPlacementViewDao> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public InterstitialPlacementViewDao get() {
    return provideInterstitialPlacementViewDao(module);
  }

  public static CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory create(
      CRMCoreModule module) {
    // Returns a new factory around the module. This is the same as calling the public constructor.
    return new CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory(module);
  }

  public static InterstitialPlacementViewDao provideInterstitialPlacementViewDao(
      CRMCoreModule module) {
    // checkNotNullFromProvides makes a null view DAO fail at once with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideInterstitialPlacementViewDao());
  }
}
