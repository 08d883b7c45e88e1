package com.valdano.hurdleui.viewmodel;

public final class AckHurdleViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.valdano.hurdleui.viewmodel.AckHurdleViewModel";
  }
}
