package com.daltavia.login.ui.loginScreen;

/**
 * Provides the map key of {@link LoginViewModel}, its binary name.
 */
public final class LoginViewModel_HiltModules$KeyModule {
  /**
   * Must equal LoginViewModel's binary name, the key its factory is stored under.
   */
  public static String provide() {
    return "com.daltavia.login.ui.loginScreen.LoginViewModel";
  }
}
