/*
 * Component interface, cast to by the Hilt base receiver, that injects a
 * NotificationDismissBroadcastReceiver.
 */
package com.valdano.rn.crm.core;

public interface NotificationDismissBroadcastReceiver_GeneratedInjector {
  void injectNotificationDismissBroadcastReceiver(NotificationDismissBroadcastReceiver notificationDismissBroadcastReceiver);
}
