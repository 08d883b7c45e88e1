/*
 * Declares the one method a component implements to inject a PasswordDialogFragment.
 */
package com.daltavia.biometric.ui;

public interface PasswordDialogFragment_GeneratedInjector {
  void injectPasswordDialogFragment(PasswordDialogFragment passwordDialogFragment);
}
