/*
 * Declares the one method a component implements to inject an UnlockDialogFragment.
 */
package com.daltavia.biometric.ui;

public interface UnlockDialogFragment_GeneratedInjector {
  void injectUnlockDialogFragment(UnlockDialogFragment unlockDialogFragment);
}
