/*
 * Sets the analytics field of an existing PasswordDialogFragment as a Dagger members injector.
 * injectMembers asks the stored provider for an RNAnalytics on every call and passes it to the
 * static injectAnalytics.
 */
package com.daltavia.biometric.ui;

import com.valdano.rn.analytics.core.RNAnalytics;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PasswordDialogFragment_MembersInjector implements MembersInjector<PasswordDialogFragment> {
  private final Provider<RNAnalytics> analyticsProvider;

  public PasswordDialogFragment_MembersInjector(Provider<RNAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(PasswordDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  // Writes the field directly, so the fragment's analytics field must not be private.
  public static void injectAnalytics(PasswordDialogFragment instance, RNAnalytics analytics) {
    instance.analytics = analytics;
  }
}
