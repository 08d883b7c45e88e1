/*
 * Sets the analytics field of an existing OutgoingCallReceiver as a Dagger members injector.
 * injectMembers asks the stored provider for an RNAnalytics on every call and passes it to the
 * static injectAnalytics.
 */
package com.daltavia.call.receiver;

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
public final class OutgoingCallReceiver_MembersInjector implements MembersInjector<OutgoingCallReceiver> {
  private final Provider<RNAnalytics> analyticsProvider;

  public OutgoingCallReceiver_MembersInjector(Provider<RNAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(OutgoingCallReceiver instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  // Writes the package-private analytics field directly, which is why it lives in the receiver's
  // package.
  public static void injectAnalytics(OutgoingCallReceiver instance, RNAnalytics analytics) {
    instance.analytics = analytics;
  }
}
