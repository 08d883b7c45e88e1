/*
 * Declares the single entry point that injects a ReactMicroAppActivity's fields.
 */
package com.valdano.codepush.react.ui.activity;

public interface ReactMicroAppActivity_GeneratedInjector {
  void injectReactMicroAppActivity(ReactMicroAppActivity reactMicroAppActivity);
}
