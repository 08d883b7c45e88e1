package com.valdano.hurdleui.viewmodel;

public final class HurdleActivityViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.valdano.hurdleui.viewmodel.HurdleActivityViewModel";
  }
}
