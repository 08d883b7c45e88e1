package com.daltavia;

/**
 * Injection entry point through which MainActivity receives its fields.
 */
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
