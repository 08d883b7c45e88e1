package com.valdano.hurdleui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OtpHurdleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OtpHurdleViewModel_HiltModules$KeyModule.provide());
  }
}
