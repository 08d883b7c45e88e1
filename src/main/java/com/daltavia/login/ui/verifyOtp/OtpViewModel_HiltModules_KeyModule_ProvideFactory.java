/*
 * Dagger factory that hands out OtpViewModel's key string, with get() and the static provide()
 * both checking through Preconditions that the key module did not return null.
 */
package com.daltavia.login.ui.verifyOtp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OtpViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OtpViewModel_HiltModules$KeyModule.provide());
  }
}
