/*
 * Dagger factory that hands out LoginViewModel's key string, with get() and the static provide()
 * both checking through Preconditions that the key module did not return null.
 */
package com.daltavia.login.ui.loginScreen;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LoginViewModel_HiltModules$KeyModule.provide());
  }
}
