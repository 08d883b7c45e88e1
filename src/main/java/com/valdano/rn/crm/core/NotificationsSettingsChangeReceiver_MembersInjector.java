/*
 * Fills the analyticsUtil field of a NotificationsSettingsChangeReceiver. injectMembers gets an
 * AnalyticsUtil from the provider on each call and passes it to the static setter, which assigns
 * the field without checks.
 */
package com.valdano.rn.crm.core;

import com.valdano.rn.crm.util.AnalyticsUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsSettingsChangeReceiver_MembersInjector implements MembersInjector<NotificationsSettingsChangeReceiver> {
  private final Provider<AnalyticsUtil> analyticsUtilProvider;

  public NotificationsSettingsChangeReceiver_MembersInjector(Provider<AnalyticsUtil> analyticsUtilProvider) {
    this.analyticsUtilProvider = analyticsUtilProvider;
  }

  @Override
  public void injectMembers(NotificationsSettingsChangeReceiver instance) {
    injectAnalyticsUtil(instance, (AnalyticsUtil) this.analyticsUtilProvider.get());
  }

  /**
   * This can be called on its own when an AnalyticsUtil is already at hand.
   */
  public static void injectAnalyticsUtil(NotificationsSettingsChangeReceiver instance,
      AnalyticsUtil analyticsUtil) {
    instance.analyticsUtil = analyticsUtil;
  }
}
