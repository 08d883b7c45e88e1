package com.daltavia;

/**
 * Injection entry point through which MainApplication receives its fields.
 */
public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
