/*
 * Dagger Factory whose get() delegates to static provide(), returning the KeyModule string after
 * checkNotNullFromProvides rejects null with an exception.
 */
package com.valdano.pv.core.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PhonePeVerifiedVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PhonePeVerifiedVM_HiltModules$KeyModule.provide());
  }
}
