/*
 * Provides InterstitialPrioritiser by delegating to
 * CRMCoreModule.provideInterstitialPrioritiser(). get() runs the static method with the module
 * captured at construction.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.core.placement.interstitial.prioritiser.InterstitialPrioritiser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideInterstitialPrioritiserFactory implements Factory<InterstitialPrioritiser> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideInterstitialPrioritiserFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public InterstitialPrioritiser get() {
    return provideInterstitialPrioritiser(module);
  }

  public static InterstitialPrioritiser provideInterstitialPrioritiser(CRMCoreModule module) {
    // A null prioritiser from the module throws a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.provideInterstitialPrioritiser());
  }
}
