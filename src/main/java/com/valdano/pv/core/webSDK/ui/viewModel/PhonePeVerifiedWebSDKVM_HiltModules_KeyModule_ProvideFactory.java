/*
 * Dagger Factory whose get() delegates to static provide(), which returns the KeyModule string
 * after checkNotNullFromProvides rejects null with an exception.
 */
package com.valdano.pv.core.webSDK.ui.viewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhonePeVerifiedWebSDKVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PhonePeVerifiedWebSDKVM_HiltModules$KeyModule.provide());
  }
}
