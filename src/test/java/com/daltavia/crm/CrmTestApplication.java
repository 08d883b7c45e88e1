package com.daltavia.crm;

import com.valdano.rn.RnBridgeTestApplication;
import com.valdano.rn.crm.core.NotificationActionProcessor;
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver;
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver_GeneratedInjector;
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver_MembersInjector;
import com.valdano.rn.crm.core.NotificationsSettingsChangeReceiver;
import com.valdano.rn.crm.core.NotificationsSettingsChangeReceiver_GeneratedInjector;
import com.valdano.rn.crm.core.NotificationsSettingsChangeReceiver_MembersInjector;
import com.valdano.rn.crm.util.AnalyticsUtil;

/**
 * The host of the CRM tests: the React Native bridge tests' host, whose component builds the CRM
 * graph (RNCrm and what it takes) as the app's singleton component does, plus the injectors of the
 * CRM receivers (notification dismiss, notification settings changes).
 */
public class CrmTestApplication extends RnBridgeTestApplication {

  @Override
  protected Component newComponent() {
    return new CrmComponent();
  }

  public NotificationActionProcessor notificationActionProcessor() {
    return ((Component) generatedComponent()).notificationActionProcessor();
  }

  final class CrmComponent extends Component implements NotificationDismissBroadcastReceiver_GeneratedInjector,
      NotificationsSettingsChangeReceiver_GeneratedInjector {

    @Override
    public void injectNotificationDismissBroadcastReceiver(NotificationDismissBroadcastReceiver receiver) {
      NotificationDismissBroadcastReceiver_MembersInjector.injectNotificationActionProcessor(receiver,
          notificationActionProcessor());
    }

    @Override
    public void injectNotificationsSettingsChangeReceiver(NotificationsSettingsChangeReceiver receiver) {
      NotificationsSettingsChangeReceiver_MembersInjector.injectAnalyticsUtil(receiver,
          new AnalyticsUtil(provideRNCrmContract()));
    }
  }
}
