package com.daltavia.login.ui.verifyOtp;

/**
 * Provides the map key of {@link OtpViewModel}, its binary name.
 */
public final class OtpViewModel_HiltModules$KeyModule {
  /**
   * Must equal OtpViewModel's binary name, the key its factory is stored under.
   */
  public static String provide() {
    return "com.daltavia.login.ui.verifyOtp.OtpViewModel";
  }
}
