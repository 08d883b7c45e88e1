/*
 * Declares the single method a component implements to inject a BaseHurdleActivity's fields.
 */
package com.valdano.hurdleui.view;

public interface BaseHurdleActivity_GeneratedInjector {
  void injectBaseHurdleActivity(BaseHurdleActivity baseHurdleActivity);
}
