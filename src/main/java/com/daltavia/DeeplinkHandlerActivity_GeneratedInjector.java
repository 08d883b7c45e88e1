package com.daltavia;

/**
 * Injection entry point through which DeeplinkHandlerActivity receives its fields.
 */
public interface DeeplinkHandlerActivity_GeneratedInjector {
  void injectDeeplinkHandlerActivity(DeeplinkHandlerActivity deeplinkHandlerActivity);
}
