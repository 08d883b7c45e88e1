package com.valdano.rn;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.daltavia.call.receiver.OutgoingCallReceiver;
import com.daltavia.call.receiver.OutgoingCallReceiver_GeneratedInjector;
import com.daltavia.call.receiver.OutgoingCallReceiver_MembersInjector;
import com.daltavia.di.FosEntryPoint;
import com.daltavia.biometric.ui.PasswordDialogFragment;
import com.daltavia.biometric.ui.PasswordDialogFragment_GeneratedInjector;
import com.daltavia.biometric.ui.PasswordDialogFragment_MembersInjector;
import com.daltavia.biometric.ui.UnlockDialogFragment;
import com.daltavia.biometric.ui.UnlockDialogFragment_GeneratedInjector;
import com.daltavia.biometric.ui.UnlockDialogFragment_MembersInjector;
import com.daltavia.crm.callback.cleardata.ClearDataManager;
import com.daltavia.crm.di.CrmEntryPoint;
import com.daltavia.location.FusedLocationHelper;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.valdano.business.depository.core.CoreDataBase;
import com.valdano.ncore.dagger.module.CoreSingletonModule;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.phonepecore.repository.ScopedStorageRepository;
import com.google.firebase.FirebaseOptions;
import com.valdano.hurdle.HurdleCore;
import com.valdano.ncore.injection.KernelEntryPoint;
import com.valdano.ncore.network.service.NetworkRequestProcessor;
import com.valdano.rn.analytics.core.RNAnalytics;
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract;
import com.valdano.rn.analytics.core.di.RNAnalyticsEntryPoint;
import com.valdano.rn.analytics.core.pref.RNAnalyticsConfig;
import com.valdano.rn.analytics.core.repository.AnalyticsRepository;
import com.valdano.rn.analytics.core.util.AnalyticsEventSampler;
import com.valdano.rn.chimera.RNChimera;
import com.valdano.rn.chimera.contract.RNChimeraContract;
import com.valdano.rn.chimera.di.RNChimeraEntryPoint;
import com.valdano.rn.chimera.storage.pref.RNChimeraConfig;
import com.valdano.rn.crm.RNCrm;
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
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil;
import com.valdano.Core;
import com.valdano.rn.crm.anchor.PNAnchorNotifier;
import com.valdano.rn.crm.contract.RNCrmContract;
import com.valdano.rn.crm.core.NotificationActionProcessor;
import com.valdano.rn.crm.di.RNCrmEntryPoint;
import com.valdano.rn.crm.di.RNCrmModule_Companion_ProvideCrmCoreFactory;
import com.valdano.rn.crm.drawer.DrawerNotificationHandler;
import com.valdano.rn.crm.drawer.DrawerNotificationManager;
import com.valdano.rn.crm.drawer.DrawerNotificationTransformer;
import com.valdano.rn.crm.impl.BullhornContractImpl;
import com.valdano.rn.crm.impl.CRMContractImpl;
import com.valdano.rn.crm.impl.CRMNetworkContractImpl;
import com.valdano.rn.crm.impl.PNDeliveryListenerImpl;
import com.valdano.rn.crm.inapp.InAppRepository;
import com.valdano.rn.crm.inbox.InboxRepository;
import com.valdano.rn.crm.interstitial.InterstitialDeliveryListenerImpl;
import com.valdano.rn.crm.interstitial.InterstitialRepository;
import com.valdano.rn.crm.util.AnalyticsUtil;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;
import com.valdano.rn.permissions.RNPermissionsManager;
import com.valdano.rn.permissions.di.RNPermissionsEntryPoint;
import com.valdano.rn.permissions.di.RNPermissionsInternalEntryPoint;
import com.valdano.rn.permissions.pref.PermissionConfig;
import com.valdano.rn.permissions.ui.PermissionActivity;
import com.valdano.rn.permissions.ui.PermissionActivity_GeneratedInjector;
import com.valdano.rn.permissions.ui.PermissionActivity_MembersInjector;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The host of the React Native bridge tests: a plain application that stands in for the app's Hilt
 * singleton component for the bridges (permissions, analytics, chimera, CRM), wired as the app's
 * checked-in component wires them, plus the kernel's entry point for the network calls, the app's own
 * entry points (FosEntryPoint, CrmEntryPoint) and the fragment component of the app's Hilt dialogs
 * (for a host activity that hands out this component). The app's own analytics and chimera contract
 * implementations need parts not in the build yet, so a test hands its contracts in through the two
 * fields before the first bridge call. The CRM graph (RNCrm and what it takes) is built on first use,
 * as the app's component builds it when MainApplication is injected; a CRM test starts it through
 * {@link #startCrm()} as MainApplication.onCreate does.
 */
public class RnBridgeTestApplication extends Application implements GeneratedComponentManager<Object> {

  public RNAnalyticsContract analyticsContract;

  public RNChimeraContract chimeraContract;

  private final Component component = newComponent();

  /** The component this host hands out; a host with more injectors gives a subclass. */
  protected Component newComponent() {
    return new Component();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "7b0c4e19a2d85f36");
    // Crashlytics, which the bridges report to, needs a Firebase app (here pointing at nothing real)
    if (FirebaseApp.getApps(this).isEmpty()) {
      FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
          .setApplicationId("1:000000000000:android:0000000000000000")
          .setProjectId("rn-bridge-tests")
          .setApiKey("rn-bridge-tests")
          .build());
    }
  }

  @Override
  public Object generatedComponent() {
    return component;
  }

  private static boolean kernelStarted;

  /**
   * What MainApplication does for CRM: the kernel's anchors and serialization adapters first (once
   * a process), then RNCrm injected (CRMCore and bullhorn set up) and init().
   */
  public RNCrm startCrm() {
    synchronized (RnBridgeTestApplication.class) {
      if (!kernelStarted) {
        Core.INSTANCE.registerAnchorFactory();
        Core.INSTANCE.onBeforeApplicationCreate();
        kernelStarted = true;
      }
    }
    RNCrm rnCrm = component.provideRNCrm();
    rnCrm.init();
    return rnCrm;
  }

  /**
   * One object plays the singleton, retained, activity and view-model components: each builder
   * gives back this object.
   */
  protected class Component implements GeneratedComponent, KernelEntryPoint,
      RNPermissionsEntryPoint, RNPermissionsInternalEntryPoint, RNAnalyticsEntryPoint, RNChimeraEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      ActivityRetainedComponentBuilder, ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponentBuilder, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      PermissionActivity_GeneratedInjector, RNCrmEntryPoint, CrmEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      PasswordDialogFragment_GeneratedInjector, UnlockDialogFragment_GeneratedInjector,
      FosEntryPoint, OutgoingCallReceiver_GeneratedInjector {

    private final RetainedLifecycleImpl retainedLifecycle = new RetainedLifecycleImpl();

    private HurdleCore hurdleCore;

    private PermissionConfig permissionConfig;

    private RNPermissionsManager permissionsManager;

    private RNAnalytics analytics;

    private RNAnalyticsConfig analyticsConfig;

    private RNChimeraConfig chimeraConfig;

    private RNCrmContract rnCrmContract;

    private NetworkUtil networkUtil;

    private DrawerNotificationManager drawerNotificationManager;

    private NotificationActionProcessor notificationActionProcessor;

    private RNCrm rnCrm;

    private InboxRepository inboxRepository;

    private InterstitialRepository interstitialRepository;

    private InAppRepository inAppRepository;

    @Override
    public synchronized HurdleCore provideHurdleCore() {
      if (hurdleCore == null) {
        hurdleCore = new HurdleCore(RnBridgeTestApplication.this, NoHurdleUi.INSTANCE, NoHurdleUi.INSTANCE,
            new NetworkRequestProcessor(RnBridgeTestApplication.this));
      }
      return hurdleCore;
    }

    @Override
    public synchronized PermissionConfig providePermissionConfig() {
      if (permissionConfig == null) {
        permissionConfig = new PermissionConfig(RnBridgeTestApplication.this);
      }
      return permissionConfig;
    }

    @Override
    public synchronized RNPermissionsManager provideRnPermissionManager() {
      if (permissionsManager == null) {
        permissionsManager = new RNPermissionsManager(RnBridgeTestApplication.this, providePermissionConfig());
      }
      return permissionsManager;
    }

    @Override
    public void injectPermissionActivity(PermissionActivity permissionActivity) {
      PermissionActivity_MembersInjector.injectPermissionConfig(permissionActivity, providePermissionConfig());
    }

    @Override
    public synchronized RNAnalytics provideAnalytics() {
      if (analytics == null) {
        analytics = new RNAnalytics(RnBridgeTestApplication.this, analyticsContract,
            new AnalyticsRepository(RnBridgeTestApplication.this, analyticsContract),
            provideRnAnalyticsConfig(),
            new AnalyticsEventSampler(RnBridgeTestApplication.this, analyticsContract));
      }
      return analytics;
    }

    @Override
    public RNAnalyticsContract provideAnalyticsContract() {
      return analyticsContract;
    }

    @Override
    public synchronized RNAnalyticsConfig provideRnAnalyticsConfig() {
      if (analyticsConfig == null) {
        analyticsConfig = new RNAnalyticsConfig(RnBridgeTestApplication.this);
      }
      return analyticsConfig;
    }

    // the app's own entry point and receiver injector, from the kernel's singletons as FosModule gives them
    @Override
    public Gson provideGson() {
      return CoreSingletonModule.getInstance(RnBridgeTestApplication.this).provideGson();
    }

    @Override
    public CoreConfig provideCoreConfig() {
      return CoreSingletonModule.getInstance(RnBridgeTestApplication.this).provideCoreConfig();
    }

    @Override
    public CoreDataBase provideCoreDataBase() {
      return CoreSingletonModule.getInstance(RnBridgeTestApplication.this).provideCoreDataBase();
    }

    @Override
    public ScopedStorageRepository provideScopedStorageRepository() {
      return new ScopedStorageRepository(provideCoreDataBase());
    }

    @Override
    public FusedLocationHelper provideFusedLocationHelper() {
      return new FusedLocationHelper(RnBridgeTestApplication.this, provideAnalytics(), provideCoreConfig());
    }

    @Override
    public void injectOutgoingCallReceiver(OutgoingCallReceiver outgoingCallReceiver) {
      OutgoingCallReceiver_MembersInjector.injectAnalytics(outgoingCallReceiver, provideAnalytics());
    }

    @Override
    public RNChimeraContract providerRNChimeraContract() {
      return chimeraContract;
    }

    @Override
    public RNChimera providerRNChimera() {
      return new RNChimera(RnBridgeTestApplication.this, chimeraContract);
    }

    @Override
    public synchronized RNChimeraConfig providerRNChimeraConfig() {
      if (chimeraConfig == null) {
        chimeraConfig = new RNChimeraConfig(RnBridgeTestApplication.this);
      }
      return chimeraConfig;
    }

    @Override
    public ClearDataManager provideClearDataManager() {
      return new ClearDataManager(RnBridgeTestApplication.this);
    }

    @Override
    public synchronized RNCrmContract provideRNCrmContract() {
      if (rnCrmContract == null) {
        CrmDatabase crmDatabase = CrmModule_Companion_ProvideCrmDatabaseFactory.provideCrmDatabase(RnBridgeTestApplication.this);
        rnCrmContract = new RNCrmContractImpl(RnBridgeTestApplication.this,
            new BullhornAnalyticsManager(provideAnalytics(), provideCoreConfig()),
            new RNCrmAnalyticsManager(provideAnalytics(), provideCoreConfig()),
            new CrmAnalyticsManager(provideAnalytics(), provideCoreConfig()),
            new NotificationChannelProviderImpl(RnBridgeTestApplication.this),
            new NotificationIntentProviderImpl(),
            new InterstitialInfoProviderImpl(provideCoreConfig(), provideGson()),
            new SoundInterceptor(RnBridgeTestApplication.this, provideCoreConfig()),
            crmDatabase, provideCoreConfig(), DeviceIdGenerator.Companion.getInstance(RnBridgeTestApplication.this),
            provideGson());
      }
      return rnCrmContract;
    }

    private synchronized NetworkUtil networkUtil() {
      if (networkUtil == null) {
        networkUtil = new NetworkUtil(RnBridgeTestApplication.this);
      }
      return networkUtil;
    }

    private synchronized DrawerNotificationManager drawerNotificationManager() {
      if (drawerNotificationManager == null) {
        drawerNotificationManager = new DrawerNotificationManager(RnBridgeTestApplication.this, provideRNCrmContract());
      }
      return drawerNotificationManager;
    }

    public synchronized NotificationActionProcessor notificationActionProcessor() {
      if (notificationActionProcessor == null) {
        notificationActionProcessor = new NotificationActionProcessor(provideRNCrmContract(),
            RNCrmModule_Companion_ProvideCrmCoreFactory.provideCrmCore());
      }
      return notificationActionProcessor;
    }

    @Override
    public synchronized RNCrm provideRNCrm() {
      if (rnCrm == null) {
        RNCrmContract contract = provideRNCrmContract();
        CRMContractImpl crmContract = new CRMContractImpl(contract, new CRMNetworkContractImpl(contract, networkUtil()),
            new PNDeliveryListenerImpl(drawerNotificationManager(), providePNAnchorNotifier(),
                new DrawerNotificationHandler(new AnalyticsUtil(contract), drawerNotificationManager(),
                    new DrawerNotificationTransformer(contract, provideGson()), contract)),
            new InterstitialDeliveryListenerImpl());
        rnCrm = new RNCrm(RnBridgeTestApplication.this, contract, new BullhornContractImpl(contract, networkUtil()),
            crmContract, providePNAnchorNotifier(), notificationActionProcessor());
      }
      return rnCrm;
    }

    @Override
    public PNAnchorNotifier providePNAnchorNotifier() {
      return new PNAnchorNotifier(provideRNCrmContract());
    }

    @Override
    public synchronized InboxRepository provideInboxRepository() {
      if (inboxRepository == null) {
        inboxRepository = new InboxRepository(provideRNCrmContract(), RNCrmModule_Companion_ProvideCrmCoreFactory.provideCrmCore());
      }
      return inboxRepository;
    }

    @Override
    public synchronized InterstitialRepository provideInterstitialRepository() {
      if (interstitialRepository == null) {
        interstitialRepository = new InterstitialRepository(provideRNCrmContract(), RNCrmModule_Companion_ProvideCrmCoreFactory.provideCrmCore());
      }
      return interstitialRepository;
    }

    @Override
    public synchronized InAppRepository provideInAppRepository() {
      if (inAppRepository == null) {
        inAppRepository = new InAppRepository(provideRNCrmContract(), RNCrmModule_Companion_ProvideCrmCoreFactory.provideCrmCore());
      }
      return inAppRepository;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return this;
    }

    @Override
    public Component fragment(Fragment fragment) {
      return this;
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    @Override
    public void injectPasswordDialogFragment(PasswordDialogFragment passwordDialogFragment) {
      PasswordDialogFragment_MembersInjector.injectAnalytics(passwordDialogFragment, provideAnalytics());
    }

    @Override
    public void injectUnlockDialogFragment(UnlockDialogFragment unlockDialogFragment) {
      UnlockDialogFragment_MembersInjector.injectAnalytics(unlockDialogFragment, provideAnalytics());
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return this;
    }

    @Override
    public Component savedStateHandleHolder(SavedStateHandleHolder holder) {
      return this;
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return retainedLifecycle;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return this;
    }

    @Override
    public Component activity(Activity activity) {
      return this;
    }

    @Override
    public Component savedStateHandle(SavedStateHandle handle) {
      return this;
    }

    @Override
    public Component viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      return this;
    }

    @Override
    public Component build() {
      return this;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.emptyMap(), this);
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      return Collections.emptyMap();
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return Collections.emptyMap();
    }
  }
}
