/*
 * Dagger Factory for that class-name key string: get delegates to the static provide, which
 * fetches the module's constant and rejects null through Preconditions.
 */
package com.valdano.pv.core.liveness.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PVLivenessDetectionVM_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PVLivenessDetectionVM_HiltModules$KeyModule.provide());
  }
}
