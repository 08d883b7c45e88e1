/*
 * Exposes that class-name string as a Dagger Factory; get delegates to provide, which rejects a
 * null value through Preconditions.checkNotNullFromProvides.
 */
package com.valdano.codepush.react.ui.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NirvanaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NirvanaViewModel_HiltModules$KeyModule.provide());
  }
}
