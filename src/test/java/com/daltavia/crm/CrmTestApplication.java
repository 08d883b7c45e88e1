package com.daltavia.crm;

import android.content.Context;

import com.daltavia.crm.db.CrmDatabase;
import com.daltavia.crm.di.CrmModule_Companion_ProvideCrmDatabaseFactory;
import com.daltavia.crm.impl.BullhornAnalyticsManager;
import com.daltavia.crm.impl.CrmAnalyticsManager;
import com.daltavia.crm.impl.InterstitialInfoProviderImpl;
import com.daltavia.crm.impl.NotificationChannelProviderImpl;
import com.daltavia.crm.impl.NotificationIntentProviderImpl;
import com.daltavia.crm.impl.RNCrmAnalyticsManager;
import com.daltavia.crm.impl.RNCrmContractImpl;
import com.daltavia.crm.interceptor.SoundInterceptor;
import com.google.gson.Gson;
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil;
import com.valdano.crm.api.CRMCore;
import com.valdano.hurdle.HurdleCore;
import com.valdano.ncore.dagger.module.CoreSingletonModule;
import com.valdano.ncore.injection.KernelEntryPoint;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.rn.RnBridgeTestApplication;
import com.valdano.rn.analytics.core.RNAnalytics;
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract;
import com.valdano.rn.analytics.core.pref.RNAnalyticsConfig;
import com.valdano.rn.analytics.core.di.RNAnalyticsEntryPoint;
import com.valdano.rn.crm.RNCrm;
import com.valdano.rn.crm.anchor.PNAnchorNotifier;
import com.valdano.rn.crm.contract.RNCrmContract;
import com.valdano.rn.crm.core.NotificationActionProcessor;
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver;
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver_GeneratedInjector;
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver_MembersInjector;
import com.valdano.rn.crm.core.NotificationsSettingsChangeReceiver;
import com.valdano.rn.crm.core.NotificationsSettingsChangeReceiver_GeneratedInjector;
import com.valdano.rn.crm.core.NotificationsSettingsChangeReceiver_MembersInjector;
import com.valdano.rn.crm.di.RNCrmModule_Companion_ProvideCrmCoreFactory;
import com.valdano.rn.crm.di.RNCrmModule_Companion_ProvideNetworkUtilFactory;
import com.valdano.rn.crm.drawer.DrawerNotificationHandler;
import com.valdano.rn.crm.drawer.DrawerNotificationManager;
import com.valdano.rn.crm.drawer.DrawerNotificationTransformer;
import com.valdano.rn.crm.impl.BullhornContractImpl;
import com.valdano.rn.crm.impl.CRMContractImpl;
import com.valdano.rn.crm.impl.CRMNetworkContractImpl;
import com.valdano.rn.crm.impl.PNDeliveryListenerImpl;
import com.valdano.rn.crm.interstitial.InterstitialDeliveryListenerImpl;
import com.valdano.rn.crm.util.AnalyticsUtil;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;

import dagger.hilt.internal.GeneratedComponent;

/**
 * The host of the CRM tests: the React Native bridge tests' host (its analytics, which the CRM
 * analytics managers post through, and the kernel's and the analytics' entry points), plus the CRM part of the app's
 * singleton component, built as DaggerMainApplication_HiltComponents_SingletonC builds it: one
 * RNCrmContract, the drawer notification manager, handler and analytics util shared, a new anchor
 * notifier for RNCrm and for the delivery listener, and the receivers' injectors.
 */
public class CrmTestApplication extends RnBridgeTestApplication {

  private final CrmComponent crmComponent = new CrmComponent();

  @Override
  public Object generatedComponent() {
    return crmComponent;
  }

  /** The component of the bridge tests' host, which provides the kernel and the analytics. */
  private Object bridgeComponent() {
    return super.generatedComponent();
  }

  public synchronized RNCrm rnCrm() {
    return crmComponent.rnCrm();
  }

  public synchronized NotificationActionProcessor notificationActionProcessor() {
    return crmComponent.notificationActionProcessor();
  }

  final class CrmComponent implements GeneratedComponent, KernelEntryPoint, RNAnalyticsEntryPoint,
      NotificationDismissBroadcastReceiver_GeneratedInjector,
      NotificationsSettingsChangeReceiver_GeneratedInjector {

    private final Context context = CrmTestApplication.this;

    private RNCrmContract rnCrmContract;

    private NetworkUtil networkUtil;

    private AnalyticsUtil analyticsUtil;

    private DrawerNotificationManager drawerNotificationManager;

    private DrawerNotificationHandler drawerNotificationHandler;

    private NotificationActionProcessor notificationActionProcessor;

    private RNCrm rnCrm;

    @Override
    public HurdleCore provideHurdleCore() {
      return ((KernelEntryPoint) bridgeComponent()).provideHurdleCore();
    }

    private RNAnalytics analytics() {
      return provideAnalytics();
    }

    @Override
    public RNAnalytics provideAnalytics() {
      return ((RNAnalyticsEntryPoint) bridgeComponent()).provideAnalytics();
    }

    @Override
    public RNAnalyticsContract provideAnalyticsContract() {
      return ((RNAnalyticsEntryPoint) bridgeComponent()).provideAnalyticsContract();
    }

    @Override
    public RNAnalyticsConfig provideRnAnalyticsConfig() {
      return ((RNAnalyticsEntryPoint) bridgeComponent()).provideRnAnalyticsConfig();
    }

    private CoreConfig coreConfig() {
      return CoreSingletonModule.getInstance(context).provideCoreConfig();
    }

    private Gson gson() {
      return CoreSingletonModule.getInstance(context).provideGson();
    }

    synchronized RNCrmContract rnCrmContract() {
      if (rnCrmContract == null) {
        rnCrmContract = new RNCrmContractImpl(context,
            new BullhornAnalyticsManager(analytics(), coreConfig()),
            new RNCrmAnalyticsManager(analytics(), coreConfig()),
            new CrmAnalyticsManager(analytics(), coreConfig()),
            new NotificationChannelProviderImpl(context),
            new NotificationIntentProviderImpl(),
            new InterstitialInfoProviderImpl(coreConfig(), gson()),
            new SoundInterceptor(context, coreConfig()),
            CrmModule_Companion_ProvideCrmDatabaseFactory.provideCrmDatabase(context),
            coreConfig(),
            DeviceIdGenerator.Companion.getInstance(context),
            gson());
      }
      return rnCrmContract;
    }

    private synchronized NetworkUtil networkUtil() {
      if (networkUtil == null) {
        networkUtil = RNCrmModule_Companion_ProvideNetworkUtilFactory.provideNetworkUtil(context);
      }
      return networkUtil;
    }

    private synchronized AnalyticsUtil analyticsUtil() {
      if (analyticsUtil == null) {
        analyticsUtil = new AnalyticsUtil(rnCrmContract());
      }
      return analyticsUtil;
    }

    private synchronized DrawerNotificationManager drawerNotificationManager() {
      if (drawerNotificationManager == null) {
        drawerNotificationManager = new DrawerNotificationManager(context, rnCrmContract());
      }
      return drawerNotificationManager;
    }

    private synchronized DrawerNotificationHandler drawerNotificationHandler() {
      if (drawerNotificationHandler == null) {
        drawerNotificationHandler = new DrawerNotificationHandler(analyticsUtil(), drawerNotificationManager(),
            new DrawerNotificationTransformer(rnCrmContract(), gson()), rnCrmContract());
      }
      return drawerNotificationHandler;
    }

    synchronized NotificationActionProcessor notificationActionProcessor() {
      if (notificationActionProcessor == null) {
        CRMCore crmCore = RNCrmModule_Companion_ProvideCrmCoreFactory.provideCrmCore();
        notificationActionProcessor = new NotificationActionProcessor(rnCrmContract(), crmCore);
      }
      return notificationActionProcessor;
    }

    synchronized RNCrm rnCrm() {
      if (rnCrm == null) {
        CRMNetworkContractImpl networkContract = new CRMNetworkContractImpl(rnCrmContract(), networkUtil());
        PNDeliveryListenerImpl pnDeliveryListener = new PNDeliveryListenerImpl(drawerNotificationManager(),
            new PNAnchorNotifier(rnCrmContract()), drawerNotificationHandler());
        CRMContractImpl crmContract = new CRMContractImpl(rnCrmContract(), networkContract, pnDeliveryListener,
            new InterstitialDeliveryListenerImpl());
        rnCrm = new RNCrm(context, rnCrmContract(), new BullhornContractImpl(rnCrmContract(), networkUtil()),
            crmContract, new PNAnchorNotifier(rnCrmContract()), notificationActionProcessor());
      }
      return rnCrm;
    }

    @Override
    public void injectNotificationDismissBroadcastReceiver(NotificationDismissBroadcastReceiver receiver) {
      NotificationDismissBroadcastReceiver_MembersInjector.injectNotificationActionProcessor(receiver,
          notificationActionProcessor());
    }

    @Override
    public void injectNotificationsSettingsChangeReceiver(NotificationsSettingsChangeReceiver receiver) {
      NotificationsSettingsChangeReceiver_MembersInjector.injectAnalyticsUtil(receiver, analyticsUtil());
    }
  }
}
