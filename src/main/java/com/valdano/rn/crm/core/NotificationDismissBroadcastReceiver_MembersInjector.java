/*
 * Sets the notificationActionProcessor field of a NotificationDismissBroadcastReceiver.
 * injectMembers gets a value from the provider on each call and passes it to the static setter,
 * which writes the field directly.
 */
package com.valdano.rn.crm.core;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationDismissBroadcastReceiver_MembersInjector implements MembersInjector<NotificationDismissBroadcastReceiver> {
  private final Provider<NotificationActionProcessor> notificationActionProcessorProvider;

  public NotificationDismissBroadcastReceiver_MembersInjector(
      Provider<NotificationActionProcessor> notificationActionProcessorProvider) {
    this.notificationActionProcessorProvider = notificationActionProcessorProvider;
  }

  @Override
  public void injectMembers(NotificationDismissBroadcastReceiver instance) {
    injectNotificationActionProcessor(instance, (NotificationActionProcessor) this.notificationActionProcessorProvider.get());
  }

  /**
   * Being static, this can be called with a processor already in hand, without a provider. It does
   * no null check and overwrites any earlier value.
   */
  public static void injectNotificationActionProcessor(
      NotificationDismissBroadcastReceiver instance,
      NotificationActionProcessor notificationActionProcessor) {
    instance.notificationActionProcessor = notificationActionProcessor;
  }
}
