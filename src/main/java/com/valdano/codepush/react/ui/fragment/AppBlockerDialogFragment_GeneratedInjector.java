/*
 * Declares the single entry point that injects an AppBlockerDialogFragment's fields.
 */
package com.valdano.codepush.react.ui.fragment;

public interface AppBlockerDialogFragment_GeneratedInjector {
  void injectAppBlockerDialogFragment(AppBlockerDialogFragment appBlockerDialogFragment);
}
