package com.valdano.hurdleui.viewmodel;

public final class OtpHurdleViewModel_HiltModules$KeyModule {
  public static String provide() {
    return "com.valdano.hurdleui.viewmodel.OtpHurdleViewModel";
  }
}
