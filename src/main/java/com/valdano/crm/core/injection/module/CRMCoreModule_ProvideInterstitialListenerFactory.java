/*
 * Provides InterstitialDeliveryListener from CRMCoreModule.provideInterstitialListener(). Each
 * get() calls the module again through the static method.
 */
package com.valdano.crm.core.injection.module;

import com.valdano.crm.contract.InterstitialDeliveryListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CRMCoreModule_ProvideInterstitialListenerFactory implements Factory<InterstitialDeliveryListener> {
  private final CRMCoreModule module;

  public CRMCoreModule_ProvideInterstitialListenerFactory(CRMCoreModule module) {
    this.module = module;
  }

  @Override
  public InterstitialDeliveryListener get() {
    return provideInterstitialListener(module);
  }

  public static InterstitialDeliveryListener provideInterstitialListener(CRMCoreModule module) {
    // Unlike the FCM listener factories, this listener must be non-null; a null return throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideInterstitialListener());
  }
}
