/*
 * Wires the application's object graph for Hilt as a chain of component levels: a singleton
 * component built once from an ApplicationContextModule, activity-retained components made from
 * it, activity components made from those, and fragment and view-model components below. Each
 * level keeps references to every level above it, so lower levels reach shared objects through
 * SingletonCImpl's provider fields. Objects come from per-level SwitchingProvider classes that
 * pick a constructor call by an integer id; those wrapped in DoubleCheck.provider are built on
 * first get() and then reused, the rest are rebuilt on every get().
 */
package com.daltavia;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.daltavia.analytics.AnalyticsContractImpl;
import com.daltavia.analytics.KernelAnalyticsContractImpl;
import com.daltavia.biometric.ui.PasswordDialogFragment;
import com.daltavia.biometric.ui.PasswordDialogFragment_MembersInjector;
import com.daltavia.biometric.ui.UnlockDialogFragment;
import com.daltavia.biometric.ui.UnlockDialogFragment_MembersInjector;
import com.daltavia.call.receiver.OutgoingCallReceiver;
import com.daltavia.call.receiver.OutgoingCallReceiver_MembersInjector;
import com.daltavia.chimera.impl.RNChimeraContractImpl;
import com.daltavia.codepush.impl.CodePushContractImpl;
import com.daltavia.crm.callback.cleardata.ClearDataManager;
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
import com.daltavia.di.FosModule_Companion_ProvideCoreConfigFactory;
import com.daltavia.di.FosModule_Companion_ProvideCoreDatabaseFactory;
import com.daltavia.di.FosModule_Companion_ProvideDeviceIdGeneratorFactory;
import com.daltavia.di.FosModule_Companion_ProvideGsonFactory;
import com.daltavia.di.FosModule_Companion_ProvideOrgApiProviderFactory;
import com.daltavia.di.FosModule_Companion_ProvidePrefUtilFactory;
import com.daltavia.location.FusedLocationHelper;
import com.daltavia.login.repository.LoginRepository;
import com.daltavia.login.ui.loginScreen.LoginViewModel;
import com.daltavia.login.ui.loginScreen.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.daltavia.login.ui.verifyOtp.OtpViewModel;
import com.daltavia.login.ui.verifyOtp.OtpViewModel_HiltModules_KeyModule_ProvideFactory;
import com.daltavia.pvsdk.KycActivity;
import com.daltavia.util.DevDataInitializer;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.valdano.android.nirvana.v2.NirvanaDependencyResolver;
import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil;
import com.valdano.business.depository.core.CoreDataBase;
import com.valdano.cache.org.discovery.api.OrgApiProvider;
import com.valdano.centraldataprovider.CentralDataProviders;
import com.valdano.centraldataprovider.camera.CameraDataProvider;
import com.valdano.centraldataprovider.camera.CameraFeedProducer;
import com.valdano.centraldataprovider.contact.ContactDataProvider;
import com.valdano.centraldataprovider.contact.ContactsGetter;
import com.valdano.centraldataprovider.database.DataProviderDatabase;
import com.valdano.centraldataprovider.database.dao.SMSBufferDao;
import com.valdano.centraldataprovider.hilt.CDPModule_GetSMSDaoFactory;
import com.valdano.centraldataprovider.hilt.CDPModule_ProvideDatabaseFactory;
import com.valdano.centraldataprovider.sms.SMSDataProvider;
import com.valdano.centraldataprovider.sms.inbox.SMSDataRepository;
import com.valdano.centraldataprovider.sms.inbox.SMSFetcher;
import com.valdano.codepush.contract.CodePushContract;
import com.valdano.codepush.di.CodePushModule_ProvideDynamicConfigFactory;
import com.valdano.codepush.di.CodePushModule_ProvideNirvanaDependencyResolverFactory;
import com.valdano.codepush.di.CodePushModule_ProvideNirvanaObjectFactoryFactory;
import com.valdano.codepush.di.CodePushModule_ProvidePluginObjectFactoryFactory;
import com.valdano.codepush.nirvana.NirvanaAnalyticsManager;
import com.valdano.codepush.nirvana.NirvanaContract;
import com.valdano.codepush.nirvana.NirvanaDeviceInfoProvider;
import com.valdano.codepush.nirvana.NirvanaLanguageConfig;
import com.valdano.codepush.react.ui.BundleDownloader;
import com.valdano.codepush.react.ui.MicroAppObjectFactory;
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity;
import com.valdano.codepush.react.ui.activity.ReactMicroAppActivity_MembersInjector;
import com.valdano.codepush.react.ui.fragment.AppBlockerDialogFragment;
import com.valdano.codepush.react.ui.fragment.AppBlockerDialogFragment_MembersInjector;
import com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel;
import com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.codepush.react.utils.DynamicConfig;
import com.valdano.crm.api.CRMCore;
import com.valdano.guardian.sdk.Guardian;
import com.valdano.hurdle.HurdleCore;
import com.valdano.hurdle.repository.HurdleRepository;
import com.valdano.hurdleui.analytics.HurdleAnalyticsContract;
import com.valdano.hurdleui.di.HurdleModule_ProvideHurdleCoreFactory;
import com.valdano.hurdleui.di.HurdleModule_ProvideHurdleRepositoryFactory;
import com.valdano.hurdleui.view.AckHurdleFragment;
import com.valdano.hurdleui.view.BaseHurdleActivity;
import com.valdano.hurdleui.view.OtpHurdleFragment;
import com.valdano.hurdleui.viewmodel.AckHurdleViewModel;
import com.valdano.hurdleui.viewmodel.AckHurdleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.hurdleui.viewmodel.HurdleActivityViewModel;
import com.valdano.hurdleui.viewmodel.HurdleActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel;
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel_Factory;
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.hurdleui.viewmodel.OtpHurdleViewModel_MembersInjector;
import com.valdano.ncore.network.NetworkClientInitializer;
import com.valdano.ncore.network.service.NetworkRequestProcessor;
import com.valdano.ncore.network.service.security.PrefUtil;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.network.pil.interceptors.IRequestManager;
import com.valdano.phonepecore.repository.ScopedStorageRepository;
import com.valdano.plugin.framework.PluginObjectFactory;
import com.valdano.pv.core.PVPhonePeInterceptorInitializer;
import com.valdano.pv.core.analytics.PVNetworkAnalyticManager;
import com.valdano.pv.core.builder.PVNetworkRequestBuilderInitializer;
import com.valdano.pv.core.config.PVNetworkConfig;
import com.valdano.pv.core.dataProvider.PVDataProvider;
import com.valdano.pv.core.header.PVCommonHeaderProvider;
import com.valdano.pv.core.hilt.PVCoreModule;
import com.valdano.pv.core.hilt.PVCoreModule_ProvideGsonFactory;
import com.valdano.pv.core.hilt.PVCoreModule_ProvideGuardianFactory;
import com.valdano.pv.core.hilt.PVCoreModule_ProvideLivenessExecutorFactory;
import com.valdano.pv.core.hilt.PVCoreModule_ProvideRepositoryMetaDataHelperFactory;
import com.valdano.pv.core.injection.PVNetworkModule_Companion_ProvidePVLegacyDataRequestProcessorFactory;
import com.valdano.pv.core.injection.PVNetworkModule_Companion_ProvidePVRequestManagerFactory;
import com.valdano.pv.core.injection.PVNetworkModule_Companion_ProvidePVSynchronizedPipelineFactory;
import com.valdano.pv.core.injection.PVNetworkModule_Companion_ProvidesPVAuthRepositoryFactory;
import com.valdano.pv.core.interceptor.PVServiceInterceptorConfiguration;
import com.valdano.pv.core.interceptor.core.PVCoreRequestInterceptorConfig;
import com.valdano.pv.core.interceptor.mailbox.PVMailboxInterceptorConfiguration;
import com.valdano.pv.core.liveness.constraint.PVConstraintsResolver;
import com.valdano.pv.core.liveness.helper.PVBitmapHelper;
import com.valdano.pv.core.liveness.ui.PVLivenessFragment;
import com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM;
import com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM_HiltModules_KeyModule_ProvideFactory;
import com.valdano.pv.core.manager.PVRestRequestGenerator;
import com.valdano.pv.core.provider.PVOkHttpConfigurationProvider;
import com.valdano.pv.core.provider.encryption.PVPublicKeyForEncryptionProvider;
import com.valdano.pv.core.provider.token.PVTokenInterceptorConfiguration;
import com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper;
import com.valdano.pv.core.repository.apiVersionV1.PVCoreRepository;
import com.valdano.pv.core.repository.apiVersionV1.PVWidgetApiRepository;
import com.valdano.pv.core.repository.apiVersionV2.PVCoreNetworkRepositoryV2;
import com.valdano.pv.core.repository.apiVersionV2.PVCoreRepositoryV2;
import com.valdano.pv.core.repository.apiVersionV2.PVWidgetApiRepositoryV2;
import com.valdano.pv.core.repository.authentication.IPVAuthRepository;
import com.valdano.pv.core.repository.authentication.PVAuthRepository;
import com.valdano.pv.core.repository.encryption.PVPayloadEncryptionRepoImpl;
import com.valdano.pv.core.repository.token.PVTokenRepository;
import com.valdano.pv.core.ui.fragment.PVSelfieFragment;
import com.valdano.pv.core.upi.helper.PVUpiIntentHelper;
import com.valdano.pv.core.viewmodel.ImageCaptureViewModel;
import com.valdano.pv.core.viewmodel.ImageCaptureViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM;
import com.valdano.pv.core.viewmodel.PhonePeVerifiedVM_HiltModules_KeyModule_ProvideFactory;
import com.valdano.pv.core.viewmodel.SelfieViewModel;
import com.valdano.pv.core.viewmodel.SelfieViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.pv.core.viewmodel.SignatureCaptureViewModel;
import com.valdano.pv.core.viewmodel.SignatureCaptureViewModel_HiltModules_KeyModule_ProvideFactory;
import com.valdano.pv.core.webSDK.ui.viewModel.PhonePeVerifiedWebSDKVM;
import com.valdano.pv.core.webSDK.ui.viewModel.PhonePeVerifiedWebSDKVM_HiltModules_KeyModule_ProvideFactory;
import com.valdano.pv.liveness.edgeExecutor.PVEdgeUsecaseExecutor;
import com.valdano.pv.liveness.processors.PVProcessorProvider;
import com.valdano.pv.liveness.processors.postprocessors.PVFaceCropperPostProcessor;
import com.valdano.pv.liveness.processors.postprocessors.PVFaceDetectorPostProcessor;
import com.valdano.pv.liveness.processors.postprocessors.PVFaceLivenessPostProcessor;
import com.valdano.pv.liveness.processors.postprocessors.PVLandmarkDetectorPostProcessor;
import com.valdano.pv.liveness.processors.preprocessors.PVFaceCropperPreProcessor;
import com.valdano.pv.liveness.processors.preprocessors.PVFaceDetectorPreProcessor;
import com.valdano.pv.liveness.processors.preprocessors.PVFaceLivenessPreProcessor;
import com.valdano.pv.liveness.processors.preprocessors.PVLandmarkDetectorPreProcessor;
import com.valdano.rn.analytics.core.RNAnalytics;
import com.valdano.rn.analytics.core.contract.RNAnalyticsContract;
import com.valdano.rn.analytics.core.pref.RNAnalyticsConfig;
import com.valdano.rn.analytics.core.repository.AnalyticsRepository;
import com.valdano.rn.analytics.core.util.AnalyticsEventSampler;
import com.valdano.rn.chimera.RNChimera;
import com.valdano.rn.chimera.contract.RNChimeraContract;
import com.valdano.rn.chimera.storage.pref.RNChimeraConfig;
import com.valdano.rn.crm.RNCrm;
import com.valdano.rn.crm.anchor.PNAnchorNotifier;
import com.valdano.rn.crm.contract.RNCrmContract;
import com.valdano.rn.crm.core.NotificationActionProcessor;
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver;
import com.valdano.rn.crm.core.NotificationDismissBroadcastReceiver_MembersInjector;
import com.valdano.rn.crm.core.NotificationsSettingsChangeReceiver;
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
import com.valdano.rn.crm.inapp.InAppRepository;
import com.valdano.rn.crm.inbox.InboxRepository;
import com.valdano.rn.crm.interstitial.InterstitialDeliveryListenerImpl;
import com.valdano.rn.crm.interstitial.InterstitialRepository;
import com.valdano.rn.crm.util.AnalyticsUtil;
import com.valdano.rn.deviceinfo.id.DeviceIdGenerator;
import com.valdano.rn.permissions.RNPermissionsManager;
import com.valdano.rn.permissions.pref.PermissionConfig;
import com.valdano.rn.permissions.ui.PermissionActivity;
import com.valdano.rn.permissions.ui.PermissionActivity_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Only builder() is public; every component class is a private nested type, so outside code
 * reaches the graph solely through the Builder and the abstract component types it returns.
 */
public final class DaggerMainApplication_HiltComponents_SingletonC {
  /**
   * Each call returns a new, empty Builder; building twice yields two independent singleton graphs
   * whose cached objects are not shared.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules for the singleton component. Only applicationContextModule can be
   * supplied from outside, and the private constructor means instances come only from builder().
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    /**
     * This Builder has no setter for it, so it is always null when build() runs and is replaced
     * there by a default PVCoreModule.
     */
    private PVCoreModule pVCoreModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull rejects a null module at this call instead of leaving the failure for build()
      // or for the first context lookup.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Validates the required module, fills in the default PVCoreModule and constructs
     * SingletonCImpl. That constructor only installs provider wrappers; no object in the graph is
     * built until some accessor or injection calls get().
     */
    public MainApplication_HiltComponents$SingletonC build() {
      // Throws if applicationContextModule() was never called; nearly every singleton case reads
      // this module to obtain the Context, so the graph cannot work without it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // PVCoreModule has a no-argument constructor; it feeds the four PVCoreModule factory calls
      // behind singleton ids 47, 59, 60 and 61.
      if (pVCoreModule == null) {
        this.pVCoreModule = new PVCoreModule();
      }
      return new SingletonCImpl(applicationContextModule, pVCoreModule);
    }
  }

  /**
   * Produces one activity-retained component per build; it is handed out by
   * SingletonCImpl.retainedComponentBuilder() with the singleton parent already fixed, and the
   * SavedStateHandleHolder must be supplied before build().
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected here, so build() only needs to check that the setter was called
      // at all.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public MainApplication_HiltComponents$ActivityRetainedC build() {
      // Throws when savedStateHandleHolder() was skipped; otherwise the new retained component
      // points back at the same singleton this builder was created with.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Created by ActivityRetainedCImpl.activityComponentBuilder() with both parent components fixed,
   * so each activity component belongs to exactly one retained component; the Activity is the only
   * per-build input.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MainApplication_HiltComponents$ActivityC build() {
      // Fails if activity() was not called before build().
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Obtained from ActivityCImpl.fragmentComponentBuilder(); it carries all three ancestors so
   * fragment injection can reach singleton bindings and hand view-model factory lookups to the
   * owning activity component.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MainApplication_HiltComponents$FragmentC build() {
      // Fails if fragment() was not called before build().
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * A new one is made by the activity component for every factory request; both the
   * SavedStateHandle and the ViewModelLifecycle must be set, in either order, before build().
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MainApplication_HiltComponents$ViewModelC build() {
      // Both checks run before construction, so a builder missing either input throws without
      // creating a ViewModelCImpl.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * One instance per view-model component build. It exposes a map from view-model class name to
   * provider; none of those providers is wrapped in DoubleCheck, so each get() constructs a new
   * view model, while collaborators drawn from SingletonCImpl's cached providers are shared
   * application-wide.
   */
  private static final class ViewModelCImpl extends MainApplication_HiltComponents$ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self-reference handed to SwitchingProvider so that cases 5, 7, 8, 9 and 10 can call this
     * component's private helper methods.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Twelve provider fields follow, one per view model; initialize gives each the id of the
     * SwitchingProvider case that constructs its type.
     */
    private Provider<AckHurdleViewModel> ackHurdleViewModelProvider;

    private Provider<HurdleActivityViewModel> hurdleActivityViewModelProvider;

    private Provider<ImageCaptureViewModel> imageCaptureViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<NirvanaViewModel> nirvanaViewModelProvider;

    private Provider<OtpHurdleViewModel> otpHurdleViewModelProvider;

    private Provider<OtpViewModel> otpViewModelProvider;

    private Provider<PVLivenessDetectionVM> pVLivenessDetectionVMProvider;

    private Provider<PhonePeVerifiedVM> phonePeVerifiedVMProvider;

    private Provider<PhonePeVerifiedWebSDKVM> phonePeVerifiedWebSDKVMProvider;

    private Provider<SelfieViewModel> selfieViewModelProvider;

    private Provider<SignatureCaptureViewModel> signatureCaptureViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      // Every provider field is assigned here inside the constructor, so getHiltViewModelMap never
      // reads a null provider.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The last argument is the SwitchingProvider case id and must match the case for the field's
      // type, e.g. id 3 reaches case 3, which builds LoginViewModel. Because get() casts
      // unchecked, a wrong id still compiles and only fails with a ClassCastException where the
      // result is used.
      this.ackHurdleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.hurdleActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.imageCaptureViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.nirvanaViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.otpHurdleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.otpViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.pVLivenessDetectionVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.phonePeVerifiedVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.phonePeVerifiedWebSDKVMProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.selfieViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.signatureCaptureViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.of(ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(12).put("com.valdano.hurdleui.viewmodel.AckHurdleViewModel", ((Provider) ackHurdleViewModelProvider)).put("com.valdano.hurdleui.viewmodel.HurdleActivityViewModel", ((Provider) hurdleActivityViewModelProvider)).put("com.valdano.pv.core.viewmodel.ImageCaptureViewModel", ((Provider) imageCaptureViewModelProvider)).put("com.daltavia.login.ui.loginScreen.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel", ((Provider) nirvanaViewModelProvider)).put("com.valdano.hurdleui.viewmodel.OtpHurdleViewModel", ((Provider) otpHurdleViewModelProvider)).put("com.daltavia.login.ui.verifyOtp.OtpViewModel", ((Provider) otpViewModelProvider)).put("com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM", ((Provider) pVLivenessDetectionVMProvider)).put("com.valdano.pv.core.viewmodel.PhonePeVerifiedVM", ((Provider) phonePeVerifiedVMProvider)).put("com.valdano.pv.core.webSDK.ui.viewModel.PhonePeVerifiedWebSDKVM", ((Provider) phonePeVerifiedWebSDKVMProvider)).put("com.valdano.pv.core.viewmodel.SelfieViewModel", ((Provider) selfieViewModelProvider)).put("com.valdano.pv.core.viewmodel.SignatureCaptureViewModel", ((Provider) signatureCaptureViewModelProvider)).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Assembles eight processors as four pre/post pairs in argument order: face detector, face
     * cropper, landmark detector, face liveness. A new set is built per call, so the view models
     * of cases 7 and 8 never share processor instances.
     */
    private PVProcessorProvider pVProcessorProvider() {
      return new PVProcessorProvider(new PVFaceDetectorPreProcessor(), new PVFaceDetectorPostProcessor(), new PVFaceCropperPreProcessor(), new PVFaceCropperPostProcessor(), new PVLandmarkDetectorPreProcessor(), new PVLandmarkDetectorPostProcessor(), new PVFaceLivenessPreProcessor(), new PVFaceLivenessPostProcessor());
    }

    /**
     * The resolver is new per call, but the Guardian it receives is the cached one from singleton
     * id 59, shared with case 8.
     */
    private PVConstraintsResolver pVConstraintsResolver() {
      return new PVConstraintsResolver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideGuardianProvider.get());
    }

    /**
     * Fully qualified because SingletonCImpl has its own pVCoreNetworkRepository() returning a
     * different class of the same simple name from the core package; this is the apiVersionV1 one.
     * Gson arrives as a Lazy over provideGsonProvider2, so it is only requested when the
     * repository first uses it.
     */
    private com.valdano.pv.core.repository.apiVersionV1.PVCoreNetworkRepository pVCoreNetworkRepository(
        ) {
      return new com.valdano.pv.core.repository.apiVersionV1.PVCoreNetworkRepository(singletonCImpl.provideRepositoryMetaDataHelperProvider.get(), DoubleCheck.lazy(singletonCImpl.provideGsonProvider2));
    }

    /**
     * Each call builds its own V1 network repository underneath, so the repositories given to case
     * 8 and case 10 never share one.
     */
    private PVCoreRepository pVCoreRepository() {
      return new PVCoreRepository(pVCoreNetworkRepository(), DoubleCheck.lazy(singletonCImpl.provideGsonProvider2));
    }

    /**
     * V2 network layer: a new PVNetworkRequestBuilderInitializer on top of the cached metadata
     * helper from id 61 and the lazy PVCoreModule Gson.
     */
    private PVCoreNetworkRepositoryV2 pVCoreNetworkRepositoryV2() {
      return new PVCoreNetworkRepositoryV2(singletonCImpl.provideRepositoryMetaDataHelperProvider.get(), singletonCImpl.pVNetworkRequestBuilderInitializer(), DoubleCheck.lazy(singletonCImpl.provideGsonProvider2));
    }

    /**
     * Unlike the V1 repository this takes Gson eagerly through get(), so building it forces the
     * PVCoreModule Gson (id 47) to exist.
     */
    private PVCoreRepositoryV2 pVCoreRepositoryV2() {
      return new PVCoreRepositoryV2(pVCoreNetworkRepositoryV2(), singletonCImpl.provideGsonProvider2.get());
    }

    /**
     * The V1 widget repository needs only the lazy PVCoreModule Gson.
     */
    private PVWidgetApiRepository pVWidgetApiRepository() {
      return new PVWidgetApiRepository(DoubleCheck.lazy(singletonCImpl.provideGsonProvider2));
    }

    /**
     * The V2 widget repository also takes a new request-builder initializer and the cached
     * metadata helper, in that argument order.
     */
    private PVWidgetApiRepositoryV2 pVWidgetApiRepositoryV2() {
      return new PVWidgetApiRepositoryV2(singletonCImpl.pVNetworkRequestBuilderInitializer(), singletonCImpl.provideRepositoryMetaDataHelperProvider.get(), DoubleCheck.lazy(singletonCImpl.provideGsonProvider2));
    }

    /**
     * Built per call from the application context; only case 9 uses it.
     */
    private PVUpiIntentHelper pVUpiIntentHelper() {
      return new PVUpiIntentHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    @SuppressWarnings("unchecked")
    private OtpHurdleViewModel injectOtpHurdleViewModel(OtpHurdleViewModel instance) {
      OtpHurdleViewModel_MembersInjector.injectDeviceIdGenerator(instance, DoubleCheck.lazy(singletonCImpl.provideDeviceIdGeneratorProvider));
      return instance;
    }

    /**
     * One class stands in for all twelve view-model providers: the id fixed at creation selects a
     * case in get(). It holds only component references, so dependencies are resolved each time
     * get() runs.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Ids 0 to 11 follow the field order in initialize. Adding a view model needs a new case,
        // a provider field, an entry in getHiltViewModelMap and a key in
        // ActivityCImpl.getViewModelKeys, all naming the same class.
        switch (id) {
          case 0: // com.valdano.hurdleui.viewmodel.AckHurdleViewModel 
          // Cases 0, 1, 2 and 11 build their view models with no constructor arguments.
          return (T) new AckHurdleViewModel();

          case 1: // com.valdano.hurdleui.viewmodel.HurdleActivityViewModel 
          return (T) new HurdleActivityViewModel();

          case 2: // com.valdano.pv.core.viewmodel.ImageCaptureViewModel 
          return (T) new ImageCaptureViewModel();

          case 3: // com.daltavia.login.ui.loginScreen.LoginViewModel 
          // Both dependencies are Lazy wrappers over singleton providers, so creating the view
          // model does not build LoginRepository or RNAnalytics; once forced, each Lazy returns
          // the singleton's cached instance.
          return (T) new LoginViewModel(DoubleCheck.lazy(singletonCImpl.loginRepositoryProvider), DoubleCheck.lazy(singletonCImpl.rNAnalyticsProvider));

          case 4: // com.valdano.codepush.react.ui.viewmodels.NirvanaViewModel 
          // All four dependencies are fetched eagerly. microAppObjectFactoryProvider is not
          // DoubleCheck-wrapped, so each NirvanaViewModel receives a new MicroAppObjectFactory,
          // while the NirvanaObjectFactory and the code-push contract are shared singletons.
          return (T) new NirvanaViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideNirvanaObjectFactoryProvider.get(), singletonCImpl.microAppObjectFactoryProvider.get(), singletonCImpl.bindCodePushContractProvider.get());

          case 5: // com.valdano.hurdleui.viewmodel.OtpHurdleViewModel 
          // hurdleRepository() is unscoped and builds its own NetworkRequestProcessor, so every
          // OtpHurdleViewModel gets a new repository; members are then set by
          // injectOtpHurdleViewModel before the instance is returned.
          return (T) viewModelCImpl.injectOtpHurdleViewModel(OtpHurdleViewModel_Factory.newInstance(singletonCImpl.hurdleRepository(), singletonCImpl.provideCoreConfigProvider.get()));

          case 6: // com.daltavia.login.ui.verifyOtp.OtpViewModel 
          // All seven dependencies are Lazy. networkClientInitializerProvider is unscoped, so
          // forcing that Lazy creates a NetworkClientInitializer distinct from the one injected
          // into MainApplication.
          return (T) new OtpViewModel(DoubleCheck.lazy(singletonCImpl.provideCoreConfigProvider), DoubleCheck.lazy(singletonCImpl.providePrefUtilProvider), DoubleCheck.lazy(singletonCImpl.provideGsonProvider), DoubleCheck.lazy(singletonCImpl.networkClientInitializerProvider), DoubleCheck.lazy(singletonCImpl.rNCrmProvider), DoubleCheck.lazy(singletonCImpl.loginRepositoryProvider), DoubleCheck.lazy(singletonCImpl.rNAnalyticsProvider));

          case 7: // com.valdano.pv.core.liveness.viewmodel.PVLivenessDetectionVM 
          // New processors and a new constraints resolver per view model, the cached liveness
          // executor from singleton id 60, and a new PVBitmapHelper.
          return (T) new PVLivenessDetectionVM(viewModelCImpl.pVProcessorProvider(), viewModelCImpl.pVConstraintsResolver(), singletonCImpl.provideLivenessExecutorProvider.get(), new PVBitmapHelper());

          case 8: // com.valdano.pv.core.viewmodel.PhonePeVerifiedVM 
          // Ten collaborators. The four repositories and the processor provider are built for this
          // instance alone, and the auth and payload-encryption helpers from SingletonCImpl are
          // unscoped too, each creating its own PVNetworkConfig objects; only the metadata helper,
          // Gson and Guardian come from cached singletons.
          return (T) new PhonePeVerifiedVM(viewModelCImpl.pVCoreRepository(), viewModelCImpl.pVCoreRepositoryV2(), viewModelCImpl.pVWidgetApiRepository(), viewModelCImpl.pVWidgetApiRepositoryV2(), singletonCImpl.provideRepositoryMetaDataHelperProvider.get(), singletonCImpl.pVDDependenciesIPVAuthRepository(), singletonCImpl.pVPayloadEncryptionRepoImpl(), DoubleCheck.lazy(singletonCImpl.provideGsonProvider2), viewModelCImpl.pVProcessorProvider(), singletonCImpl.provideGuardianProvider.get());

          case 9: // com.valdano.pv.core.webSDK.ui.viewModel.PhonePeVerifiedWebSDKVM 
          // Gson is lazy over the PVCoreModule binding; the intent helper is made just for this
          // instance.
          return (T) new PhonePeVerifiedWebSDKVM(DoubleCheck.lazy(singletonCImpl.provideGsonProvider2), viewModelCImpl.pVUpiIntentHelper());

          case 10: // com.valdano.pv.core.viewmodel.SelfieViewModel 
          // Gets its own V1 and V2 core repositories, not shared with case 8 or with another
          // instance of this view model.
          return (T) new SelfieViewModel(viewModelCImpl.pVCoreRepository(), viewModelCImpl.pVCoreRepositoryV2());

          case 11: // com.valdano.pv.core.viewmodel.SignatureCaptureViewModel 
          return (T) new SignatureCaptureViewModel();

          // Reached only if a provider was created with an id outside 0 to 11; the AssertionError
          // carries the bad id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Per-activity component. It sets members on the six activity types it overrides methods for,
   * hands out fragment component builders, and answers Hilt's view-model factory lookups with a
   * key set plus a new ViewModelCBuilder.
   */
  private static final class ActivityCImpl extends MainApplication_HiltComponents$ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self-reference passed to FragmentCBuilder so fragment components can delegate back to this
     * activity component.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Empty override: a BaseHurdleActivity receives no members from this component.
     */
    @Override
    public void injectBaseHurdleActivity(BaseHurdleActivity baseHurdleActivity) {
    }

    /**
     * Delegates to the private helper that sets five members; the helper's returned instance is
     * discarded here.
     */
    @Override
    public void injectDeeplinkHandlerActivity(DeeplinkHandlerActivity deeplinkHandlerActivity) {
      injectDeeplinkHandlerActivity2(deeplinkHandlerActivity);
    }

    /**
     * Empty override: KycActivity likewise receives no members.
     */
    @Override
    public void injectKycActivity(KycActivity kycActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectReactMicroAppActivity(ReactMicroAppActivity reactMicroAppActivity) {
      injectReactMicroAppActivity2(reactMicroAppActivity);
    }

    @Override
    public void injectPermissionActivity(PermissionActivity permissionActivity) {
      injectPermissionActivity2(permissionActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.of(Maps.asMap(ImmutableSet.<String>of(AckHurdleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HurdleActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ImageCaptureViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NirvanaViewModel_HiltModules_KeyModule_ProvideFactory.provide(), OtpHurdleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), OtpViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PVLivenessDetectionVM_HiltModules_KeyModule_ProvideFactory.provide(), PhonePeVerifiedVM_HiltModules_KeyModule_ProvideFactory.provide(), PhonePeVerifiedWebSDKVM_HiltModules_KeyModule_ProvideFactory.provide(), SelfieViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SignatureCaptureViewModel_HiltModules_KeyModule_ProvideFactory.provide()), key -> true));
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @SuppressWarnings("unchecked")
    private DeeplinkHandlerActivity injectDeeplinkHandlerActivity2(DeeplinkHandlerActivity instance) {
      DeeplinkHandlerActivity_MembersInjector.injectNotificationActionProcessor(instance, DoubleCheck.lazy(singletonCImpl.notificationActionProcessorProvider));
      DeeplinkHandlerActivity_MembersInjector.injectGson(instance, DoubleCheck.lazy(singletonCImpl.provideGsonProvider));
      DeeplinkHandlerActivity_MembersInjector.injectCoreConfig(instance, singletonCImpl.provideCoreConfigProvider.get());
      DeeplinkHandlerActivity_MembersInjector.injectNirvanaObjectFactory(instance, singletonCImpl.provideNirvanaObjectFactoryProvider.get());
      DeeplinkHandlerActivity_MembersInjector.injectAnalytics(instance, DoubleCheck.lazy(singletonCImpl.rNAnalyticsProvider));
      return instance;
    }

    @SuppressWarnings("unchecked")
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.rNAnalyticsProvider.get());
      MainActivity_MembersInjector.injectCoreConfig(instance, singletonCImpl.provideCoreConfigProvider.get());
      MainActivity_MembersInjector.injectNirvanaObjectFactory(instance, DoubleCheck.lazy(singletonCImpl.provideNirvanaObjectFactoryProvider));
      MainActivity_MembersInjector.injectRnCrm(instance, singletonCImpl.rNCrmProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private ReactMicroAppActivity injectReactMicroAppActivity2(ReactMicroAppActivity instance) {
      ReactMicroAppActivity_MembersInjector.injectMicroAppObjectFactory(instance, singletonCImpl.microAppObjectFactoryProvider.get());
      ReactMicroAppActivity_MembersInjector.injectCodePushContract(instance, singletonCImpl.bindCodePushContractProvider.get());
      ReactMicroAppActivity_MembersInjector.injectBundleDownloader(instance, singletonCImpl.bundleDownloaderProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private PermissionActivity injectPermissionActivity2(PermissionActivity instance) {
      PermissionActivity_MembersInjector.injectPermissionConfig(instance, singletonCImpl.permissionConfigProvider.get());
      return instance;
    }
  }

  /**
   * Per-fragment component: sets members on three dialog fragment types, leaves four other
   * fragment types with empty injection methods, and defers view-model factory lookups to its
   * activity component.
   */
  private static final class FragmentCImpl extends MainApplication_HiltComponents$FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Empty override: AckHurdleFragment receives no members, and the same holds for
     * OtpHurdleFragment below.
     */
    @Override
    public void injectAckHurdleFragment(AckHurdleFragment ackHurdleFragment) {
    }

    @Override
    public void injectOtpHurdleFragment(OtpHurdleFragment otpHurdleFragment) {
    }

    /**
     * Also empty, as is the selfie fragment method that follows.
     */
    @Override
    public void injectPVLivenessFragment(PVLivenessFragment pVLivenessFragment) {
    }

    @Override
    public void injectPVSelfieFragment(PVSelfieFragment pVSelfieFragment) {
    }

    @SuppressWarnings("unchecked")
    private PasswordDialogFragment injectPasswordDialogFragment2(
        PasswordDialogFragment instance) {
      PasswordDialogFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.rNAnalyticsProvider.get());
      return instance;
    }

    /**
     * Same single dependency as the password dialog, so both dialogs share one RNAnalytics
     * instance.
     */
    @SuppressWarnings("unchecked")
    private UnlockDialogFragment injectUnlockDialogFragment2(UnlockDialogFragment instance) {
      UnlockDialogFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.rNAnalyticsProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private AppBlockerDialogFragment injectAppBlockerDialogFragment2(
        AppBlockerDialogFragment instance) {
      AppBlockerDialogFragment_MembersInjector.injectCodePushContract(instance, singletonCImpl.bindCodePushContractProvider.get());
      return instance;
    }

    @Override
    public void injectPasswordDialogFragment(PasswordDialogFragment passwordDialogFragment) {
      injectPasswordDialogFragment2(passwordDialogFragment);
    }

    @Override
    public void injectUnlockDialogFragment(UnlockDialogFragment unlockDialogFragment) {
      injectUnlockDialogFragment2(unlockDialogFragment);
    }

    @Override
    public void injectAppBlockerDialogFragment(AppBlockerDialogFragment appBlockerDialogFragment) {
      injectAppBlockerDialogFragment2(appBlockerDialogFragment);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * Sits between the singleton and activity components. Its only own binding is the
   * ActivityRetainedLifecycle, cached once per retained component, and it creates
   * ActivityCBuilders that carry this component down.
   */
  private static final class ActivityRetainedCImpl extends MainApplication_HiltComponents$ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck makes getActivityRetainedLifecycle() return the same object for the life of
      // this component: two calls give identical references, while another retained component gets
      // its own.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call; each resulting ActivityCImpl points back at this retained
      // component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Single-case variant: id 0 is the only valid id here and any other id throws AssertionError.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Application-wide component. initialize creates one provider field per singleton binding, most
   * wrapped in DoubleCheck so the object is built on first get() and reused; the private helper
   * methods build unscoped objects on each call. Public accessors and inject methods read the same
   * fields, so a cached object obtained through an accessor is the one injected elsewhere.
   */
  private static final class SingletonCImpl extends MainApplication_HiltComponents$SingletonC {
    /**
     * Read by nearly every case to obtain the application Context through
     * ApplicationContextModule_ProvideContextFactory.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Source for the four PVCoreModule factory calls, ids 47, 59, 60 and 61.
     */
    private final PVCoreModule pVCoreModule;

    private final SingletonCImpl singletonCImpl = this;

    private Provider<DataProviderDatabase> provideDatabaseProvider;

    private Provider<AnalyticsEventSampler> analyticsEventSamplerProvider;

    private Provider<AnalyticsRepository> analyticsRepositoryProvider;

    /**
     * Unscoped: each get() builds a new AnalyticsContractImpl. Consumers go through
     * bindAnalyticsContractProvider instead, which caches the first result.
     */
    private Provider<AnalyticsContractImpl> analyticsContractImplProvider;

    private Provider<RNAnalyticsConfig> rNAnalyticsConfigProvider;

    private Provider<CameraDataProvider> cameraDataProvider;

    private Provider<CameraFeedProducer> cameraFeedProducerProvider;

    /**
     * Unscoped, so every CentralDataProviders Lazy that forces it builds a new ContactDataProvider
     * around a new ContactsGetter.
     */
    private Provider<ContactDataProvider> contactDataProvider;

    private Provider<SMSBufferDao> getSMSDaoProvider;

    /**
     * Unscoped as well; each forced Lazy builds a new SMSDataProvider and repository, though the
     * DAO underneath is cached.
     */
    private Provider<SMSDataProvider> sMSDataProvider;

    private Provider<CoreConfig> provideCoreConfigProvider;

    /**
     * Gson from id 4, built from the application context; a separate object from
     * provideGsonProvider2.
     */
    private Provider<Gson> provideGsonProvider;

    private Provider<CoreDataBase> provideCoreDatabaseProvider;

    private Provider<RNAnalyticsContract> bindAnalyticsContractProvider;

    private Provider<RNAnalytics> rNAnalyticsProvider;

    private Provider<NotificationChannelProviderImpl> notificationChannelProviderImplProvider;

    private Provider<NotificationIntentProviderImpl> notificationIntentProviderImplProvider;

    private Provider<InterstitialInfoProviderImpl> interstitialInfoProviderImplProvider;

    private Provider<SoundInterceptor> soundInterceptorProvider;

    private Provider<CrmDatabase> provideCrmDatabaseProvider;

    private Provider<DeviceIdGenerator> provideDeviceIdGeneratorProvider;

    /**
     * Unscoped; read only by bindRNCrmContractProvider, which caches the first RNCrmContractImpl.
     */
    private Provider<RNCrmContractImpl> rNCrmContractImplProvider;

    private Provider<RNCrmContract> bindRNCrmContractProvider;

    private Provider<NetworkUtil> provideNetworkUtilProvider;

    private Provider<BullhornContractImpl> bullhornContractImplProvider;

    private Provider<CRMNetworkContractImpl> cRMNetworkContractImplProvider;

    private Provider<DrawerNotificationManager> drawerNotificationManagerProvider;

    private Provider<AnalyticsUtil> analyticsUtilProvider;

    private Provider<DrawerNotificationTransformer> drawerNotificationTransformerProvider;

    private Provider<DrawerNotificationHandler> drawerNotificationHandlerProvider;

    private Provider<PNDeliveryListenerImpl> pNDeliveryListenerImplProvider;

    private Provider<InterstitialDeliveryListenerImpl> interstitialDeliveryListenerImplProvider;

    private Provider<CRMContractImpl> cRMContractImplProvider;

    private Provider<CRMCore> provideCrmCoreProvider;

    private Provider<NotificationActionProcessor> notificationActionProcessorProvider;

    private Provider<RNCrm> rNCrmProvider;

    /**
     * Unscoped: MainApplication and every OtpViewModel that forces its Lazy each get a distinct
     * NetworkClientInitializer.
     */
    private Provider<NetworkClientInitializer> networkClientInitializerProvider;

    /**
     * Unscoped; read only through bindCodePushContractProvider, which caches the first instance.
     */
    private Provider<CodePushContractImpl> codePushContractImplProvider;

    private Provider<CodePushContract> bindCodePushContractProvider;

    private Provider<NirvanaDeviceInfoProvider> nirvanaDeviceInfoProvider;

    private Provider<NirvanaAnalyticsManager> nirvanaAnalyticsManagerProvider;

    private Provider<NirvanaLanguageConfig> nirvanaLanguageConfigProvider;

    private Provider<NirvanaContract> nirvanaContractProvider;

    private Provider<NirvanaDependencyResolver> provideNirvanaDependencyResolverProvider;

    private Provider<OrgApiProvider> provideOrgApiProvider;

    private Provider<NirvanaObjectFactory> provideNirvanaObjectFactoryProvider;

    private Provider<PluginObjectFactory> providePluginObjectFactoryProvider;

    private Provider<DynamicConfig> provideDynamicConfigProvider;

    /**
     * Unscoped: each get() builds a new MicroAppObjectFactory, although the BundleDownloader Lazy
     * holds on to the one it first receives.
     */
    private Provider<MicroAppObjectFactory> microAppObjectFactoryProvider;

    private Provider<HurdleCore> provideHurdleCoreProvider;

    /**
     * Second Gson binding, from PVCoreModule (id 47). PV classes use this one and all other
     * consumers use provideGsonProvider, so the two caches hold two different Gson objects;
     * swapping them hands a consumer the other instance.
     */
    private Provider<Gson> provideGsonProvider2;

    private Provider<PVOkHttpConfigurationProvider> pVOkHttpConfigurationProvider;

    private Provider<RNChimeraConfig> rNChimeraConfigProvider;

    /**
     * Unscoped; read only through bindRNChimeraContractProvider.
     */
    private Provider<RNChimeraContractImpl> rNChimeraContractImplProvider;

    private Provider<RNChimeraContract> bindRNChimeraContractProvider;

    private Provider<InboxRepository> inboxRepositoryProvider;

    private Provider<InterstitialRepository> interstitialRepositoryProvider;

    private Provider<InAppRepository> inAppRepositoryProvider;

    private Provider<PermissionConfig> permissionConfigProvider;

    private Provider<RNPermissionsManager> rNPermissionsManagerProvider;

    private Provider<BundleDownloader> bundleDownloaderProvider;

    private Provider<LoginRepository> loginRepositoryProvider;

    private Provider<PrefUtil> providePrefUtilProvider;

    private Provider<Guardian> provideGuardianProvider;

    private Provider<PVEdgeUsecaseExecutor> provideLivenessExecutorProvider;

    private Provider<PVCoreRepositoryMetaDataHelper> provideRepositoryMetaDataHelperProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        PVCoreModule pVCoreModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.pVCoreModule = pVCoreModuleParam;
      // initialize runs before the constructor returns, so no accessor can see an unset provider
      // field.
      initialize(applicationContextModuleParam, pVCoreModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final PVCoreModule pVCoreModuleParam) {
      // Field order mostly does not matter, because a SwitchingProvider reads other fields only
      // when get() runs; provideDatabaseProvider (id 39) is set first here even though id 38
      // depends on it. The exceptions are the four bind fields, which wrap an already assigned
      // field object and must come after it.
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<DataProviderDatabase>(singletonCImpl, 39));
      this.analyticsEventSamplerProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsEventSampler>(singletonCImpl, 9));
      this.analyticsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsRepository>(singletonCImpl, 7));
      // Must be assigned before bindAnalyticsContractProvider below, which wraps this exact
      // object; reversed, DoubleCheck.provider would be handed null.
      this.analyticsContractImplProvider = new SwitchingProvider<>(singletonCImpl, 3);
      this.rNAnalyticsConfigProvider = DoubleCheck.provider(new SwitchingProvider<RNAnalyticsConfig>(singletonCImpl, 8));
      this.cameraFeedProducerProvider = DoubleCheck.provider(new SwitchingProvider<CameraFeedProducer>(singletonCImpl, 42));
      this.cameraDataProvider = DoubleCheck.provider(new SwitchingProvider<CameraDataProvider>(singletonCImpl, 41));
      this.contactDataProvider = new SwitchingProvider<>(singletonCImpl, 40);
      this.getSMSDaoProvider = DoubleCheck.provider(new SwitchingProvider<SMSBufferDao>(singletonCImpl, 38));
      this.sMSDataProvider = new SwitchingProvider<>(singletonCImpl, 37);
      this.provideCoreConfigProvider = DoubleCheck.provider(new SwitchingProvider<CoreConfig>(singletonCImpl, 5));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 4));
      this.provideCoreDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CoreDataBase>(singletonCImpl, 6));
      // Caches the first AnalyticsContractImpl, so ids 2, 7 and 9 all share one contract even
      // though the provider underneath is unscoped; the raw cast lets a Provider of the
      // implementation serve as a Provider of RNAnalyticsContract.
      this.bindAnalyticsContractProvider = DoubleCheck.provider((Provider) analyticsContractImplProvider);
      this.rNAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<RNAnalytics>(singletonCImpl, 2));
      this.notificationChannelProviderImplProvider = DoubleCheck.provider(new SwitchingProvider<NotificationChannelProviderImpl>(singletonCImpl, 10));
      this.notificationIntentProviderImplProvider = DoubleCheck.provider(new SwitchingProvider<NotificationIntentProviderImpl>(singletonCImpl, 11));
      this.interstitialInfoProviderImplProvider = DoubleCheck.provider(new SwitchingProvider<InterstitialInfoProviderImpl>(singletonCImpl, 12));
      this.soundInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<SoundInterceptor>(singletonCImpl, 13));
      this.provideCrmDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<CrmDatabase>(singletonCImpl, 14));
      this.provideDeviceIdGeneratorProvider = DoubleCheck.provider(new SwitchingProvider<DeviceIdGenerator>(singletonCImpl, 15));
      this.rNCrmContractImplProvider = new SwitchingProvider<>(singletonCImpl, 1);
      // Shared cached CRM contract for ids 0, 16, 18, 19, 21 to 24, 26 and 51 to 53, plus
      // providePNAnchorNotifier and provideRNCrmContract; all of them see one RNCrmContractImpl.
      this.bindRNCrmContractProvider = DoubleCheck.provider((Provider) rNCrmContractImplProvider);
      this.provideNetworkUtilProvider = DoubleCheck.provider(new SwitchingProvider<NetworkUtil>(singletonCImpl, 17));
      this.bullhornContractImplProvider = DoubleCheck.provider(new SwitchingProvider<BullhornContractImpl>(singletonCImpl, 16));
      this.cRMNetworkContractImplProvider = DoubleCheck.provider(new SwitchingProvider<CRMNetworkContractImpl>(singletonCImpl, 19));
      this.drawerNotificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<DrawerNotificationManager>(singletonCImpl, 21));
      this.analyticsUtilProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsUtil>(singletonCImpl, 23));
      this.drawerNotificationTransformerProvider = DoubleCheck.provider(new SwitchingProvider<DrawerNotificationTransformer>(singletonCImpl, 24));
      this.drawerNotificationHandlerProvider = DoubleCheck.provider(new SwitchingProvider<DrawerNotificationHandler>(singletonCImpl, 22));
      this.pNDeliveryListenerImplProvider = DoubleCheck.provider(new SwitchingProvider<PNDeliveryListenerImpl>(singletonCImpl, 20));
      this.interstitialDeliveryListenerImplProvider = DoubleCheck.provider(new SwitchingProvider<InterstitialDeliveryListenerImpl>(singletonCImpl, 25));
      this.cRMContractImplProvider = DoubleCheck.provider(new SwitchingProvider<CRMContractImpl>(singletonCImpl, 18));
      this.provideCrmCoreProvider = DoubleCheck.provider(new SwitchingProvider<CRMCore>(singletonCImpl, 27));
      this.notificationActionProcessorProvider = DoubleCheck.provider(new SwitchingProvider<NotificationActionProcessor>(singletonCImpl, 26));
      this.rNCrmProvider = DoubleCheck.provider(new SwitchingProvider<RNCrm>(singletonCImpl, 0));
      this.networkClientInitializerProvider = new SwitchingProvider<>(singletonCImpl, 28);
      this.codePushContractImplProvider = new SwitchingProvider<>(singletonCImpl, 32);
      // Cached code-push contract for ids 30, 31, 34 and 35, NirvanaViewModel,
      // ReactMicroAppActivity and AppBlockerDialogFragment; BundleDownloader reaches it lazily.
      this.bindCodePushContractProvider = DoubleCheck.provider((Provider) codePushContractImplProvider);
      this.nirvanaDeviceInfoProvider = DoubleCheck.provider(new SwitchingProvider<NirvanaDeviceInfoProvider>(singletonCImpl, 31));
      this.nirvanaAnalyticsManagerProvider = DoubleCheck.provider(new SwitchingProvider<NirvanaAnalyticsManager>(singletonCImpl, 33));
      this.nirvanaLanguageConfigProvider = DoubleCheck.provider(new SwitchingProvider<NirvanaLanguageConfig>(singletonCImpl, 34));
      this.nirvanaContractProvider = DoubleCheck.provider(new SwitchingProvider<NirvanaContract>(singletonCImpl, 35));
      this.provideNirvanaDependencyResolverProvider = DoubleCheck.provider(new SwitchingProvider<NirvanaDependencyResolver>(singletonCImpl, 30));
      this.provideOrgApiProvider = DoubleCheck.provider(new SwitchingProvider<OrgApiProvider>(singletonCImpl, 36));
      this.provideNirvanaObjectFactoryProvider = DoubleCheck.provider(new SwitchingProvider<NirvanaObjectFactory>(singletonCImpl, 29));
      this.providePluginObjectFactoryProvider = DoubleCheck.provider(new SwitchingProvider<PluginObjectFactory>(singletonCImpl, 44));
      this.provideDynamicConfigProvider = DoubleCheck.provider(new SwitchingProvider<DynamicConfig>(singletonCImpl, 45));
      this.microAppObjectFactoryProvider = new SwitchingProvider<>(singletonCImpl, 43);
      this.provideHurdleCoreProvider = DoubleCheck.provider(new SwitchingProvider<HurdleCore>(singletonCImpl, 46));
      this.provideGsonProvider2 = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 47));
      this.pVOkHttpConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<PVOkHttpConfigurationProvider>(singletonCImpl, 48));
      this.rNChimeraConfigProvider = DoubleCheck.provider(new SwitchingProvider<RNChimeraConfig>(singletonCImpl, 50));
      this.rNChimeraContractImplProvider = new SwitchingProvider<>(singletonCImpl, 49);
      // Caches the contract used by providerRNChimera and providerRNChimeraContract.
      this.bindRNChimeraContractProvider = DoubleCheck.provider((Provider) rNChimeraContractImplProvider);
      this.inboxRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InboxRepository>(singletonCImpl, 51));
      this.interstitialRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InterstitialRepository>(singletonCImpl, 52));
      this.inAppRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<InAppRepository>(singletonCImpl, 53));
      this.permissionConfigProvider = DoubleCheck.provider(new SwitchingProvider<PermissionConfig>(singletonCImpl, 55));
      this.rNPermissionsManagerProvider = DoubleCheck.provider(new SwitchingProvider<RNPermissionsManager>(singletonCImpl, 54));
      this.bundleDownloaderProvider = DoubleCheck.provider(new SwitchingProvider<BundleDownloader>(singletonCImpl, 56));
      this.loginRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LoginRepository>(singletonCImpl, 57));
      this.providePrefUtilProvider = DoubleCheck.provider(new SwitchingProvider<PrefUtil>(singletonCImpl, 58));
      this.provideGuardianProvider = DoubleCheck.provider(new SwitchingProvider<Guardian>(singletonCImpl, 59));
      this.provideLivenessExecutorProvider = DoubleCheck.provider(new SwitchingProvider<PVEdgeUsecaseExecutor>(singletonCImpl, 60));
      this.provideRepositoryMetaDataHelperProvider = DoubleCheck.provider(new SwitchingProvider<PVCoreRepositoryMetaDataHelper>(singletonCImpl, 61));
    }

    @Override
    public void injectMainApplication(MainApplication mainApplication) {
      injectMainApplication2(mainApplication);
    }

    @Override
    public void injectOutgoingCallReceiver(OutgoingCallReceiver outgoingCallReceiver) {
      injectOutgoingCallReceiver2(outgoingCallReceiver);
    }

    @Override
    public RNAnalytics provideAnalytics() {
      return rNAnalyticsProvider.get();
    }

    @Override
    public CoreConfig provideCoreConfig() {
      return provideCoreConfigProvider.get();
    }

    @Override
    public Gson provideGson() {
      return provideGsonProvider.get();
    }

    @Override
    public CoreDataBase provideCoreDataBase() {
      return provideCoreDatabaseProvider.get();
    }

    @Override
    public ScopedStorageRepository provideScopedStorageRepository() {
      return new ScopedStorageRepository(provideCoreDatabaseProvider.get());
    }

    @Override
    public FusedLocationHelper provideFusedLocationHelper() {
      // New per call; only the analytics and CoreConfig objects inside it are shared.
      return new FusedLocationHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), rNAnalyticsProvider.get(), provideCoreConfigProvider.get());
    }

    @Override
    public RNCrm provideRNCrm() {
      return rNCrmProvider.get();
    }

    @Override
    public ClearDataManager provideClearDataManager() {
      // New per call, built from the application context alone.
      return new ClearDataManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    @Override
    public CentralDataProviders getCentralDataProviders() {
      // Returns a new holder of three Lazy values. The SMS and contact providers are unscoped, so
      // two holders each build their own on first use, while the camera provider is cached and
      // shared. Example: forcing the SMS Lazy runs case 37, which wraps the DAO from id 38, whose
      // case first obtains the database from id 39.
      return new CentralDataProviders(DoubleCheck.lazy(sMSDataProvider), DoubleCheck.lazy(contactDataProvider), DoubleCheck.lazy(cameraDataProvider));
    }

    @Override
    public CodePushContract provideCodePushContract() {
      return bindCodePushContractProvider.get();
    }

    @Override
    public HurdleCore provideHurdleCore() {
      // Cached; case 46 builds it once with its own analytics contract and
      // NetworkRequestProcessor.
      return provideHurdleCoreProvider.get();
    }

    @Override
    public PVPhonePeInterceptorInitializer getPVInterceptorLibraryInitializer(
        ) {
      // Assembles four interceptor configurations, all unscoped, so each call builds a new tree.
      // Several branches call getPVNetworkConfig() separately, so one initializer holds many
      // distinct PVNetworkConfig objects that share the cached Gson from id 47.
      return new PVPhonePeInterceptorInitializer(pVServiceInterceptorConfiguration(), pVCoreRequestInterceptorConfig(), pVTokenInterceptorConfiguration(), pVMailboxInterceptorConfiguration());
    }

    @Override
    public PVNetworkConfig getPVNetworkConfig() {
      // Unscoped: every call makes a new config. For example pVDataProvider() calls it twice, once
      // directly and once through pVPublicKeyForEncryptionProvider(), so each data provider sees
      // two separate configs.
      return new PVNetworkConfig(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideGsonProvider2.get());
    }

    @Override
    public void injectNotificationDismissBroadcastReceiver(
        NotificationDismissBroadcastReceiver notificationDismissBroadcastReceiver) {
      injectNotificationDismissBroadcastReceiver2(notificationDismissBroadcastReceiver);
    }

    @Override
    public void injectNotificationsSettingsChangeReceiver(
        NotificationsSettingsChangeReceiver notificationsSettingsChangeReceiver) {
      injectNotificationsSettingsChangeReceiver2(notificationsSettingsChangeReceiver);
    }

    @Override
    public RNAnalyticsContract provideAnalyticsContract() {
      return bindAnalyticsContractProvider.get();
    }

    @Override
    public RNAnalyticsConfig provideRnAnalyticsConfig() {
      return rNAnalyticsConfigProvider.get();
    }

    @Override
    public RNChimera providerRNChimera() {
      // New RNChimera per call over the cached contract, so two calls return different RNChimera
      // objects.
      return new RNChimera(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), bindRNChimeraContractProvider.get());
    }

    @Override
    public RNChimeraConfig providerRNChimeraConfig() {
      return rNChimeraConfigProvider.get();
    }

    @Override
    public RNChimeraContract providerRNChimeraContract() {
      return bindRNChimeraContractProvider.get();
    }

    @Override
    public RNCrmContract provideRNCrmContract() {
      return bindRNCrmContractProvider.get();
    }

    @Override
    public InboxRepository provideInboxRepository() {
      return inboxRepositoryProvider.get();
    }

    @Override
    public InterstitialRepository provideInterstitialRepository() {
      return interstitialRepositoryProvider.get();
    }

    @Override
    public InAppRepository provideInAppRepository() {
      return inAppRepositoryProvider.get();
    }

    @Override
    public PNAnchorNotifier providePNAnchorNotifier() {
      // Unscoped and also called inside cases 0 and 20, so RNCrm and PNDeliveryListenerImpl each
      // hold their own PNAnchorNotifier around the shared CRM contract.
      return new PNAnchorNotifier(bindRNCrmContractProvider.get());
    }

    @Override
    public RNPermissionsManager provideRnPermissionManager() {
      return rNPermissionsManagerProvider.get();
    }

    @Override
    public PermissionConfig providePermissionConfig() {
      return permissionConfigProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No value is contributed to this set.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call; every retained component built from it points back at this
      // singleton.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    private BullhornAnalyticsManager bullhornAnalyticsManager() {
      // These three analytics managers are each built per call with the cached RNAnalytics and
      // CoreConfig; only case 1 calls them, once each, when RNCrmContractImpl is constructed.
      return new BullhornAnalyticsManager(rNAnalyticsProvider.get(), provideCoreConfigProvider.get());
    }

    private RNCrmAnalyticsManager rNCrmAnalyticsManager() {
      return new RNCrmAnalyticsManager(rNAnalyticsProvider.get(), provideCoreConfigProvider.get());
    }

    private CrmAnalyticsManager crmAnalyticsManager() {
      return new CrmAnalyticsManager(rNAnalyticsProvider.get(), provideCoreConfigProvider.get());
    }

    private com.valdano.pv.core.repository.core.PVCoreNetworkRepository pVCoreNetworkRepository(
        ) {
      // The core-package PVCoreNetworkRepository, not the apiVersionV1 class of the same simple
      // name in ViewModelCImpl; within this component only pVPayloadEncryptionRepoImpl() uses it.
      return new com.valdano.pv.core.repository.core.PVCoreNetworkRepository(pVNetworkRequestBuilderInitializer());
    }

    private PVCoreRequestInterceptorConfig pVCoreRequestInterceptorConfig() {
      // Gets its own data provider and its own payload-encryption repository, each with separate
      // network configs.
      return new PVCoreRequestInterceptorConfig(pVDataProvider(), pVPayloadEncryptionRepoImpl());
    }

    private PVTokenInterceptorConfiguration pVTokenInterceptorConfiguration() {
      // Pairs a new token repository with a new network config; the synchronized pipeline comes
      // from a static factory that takes no arguments.
      return new PVTokenInterceptorConfiguration(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), getPVNetworkConfig(), pVTokenRepository(), PVNetworkModule_Companion_ProvidePVSynchronizedPipelineFactory.providePVSynchronizedPipeline());
    }

    private PVMailboxInterceptorConfiguration pVMailboxInterceptorConfiguration() {
      return new PVMailboxInterceptorConfiguration(getPVNetworkConfig(), provideGsonProvider2.get());
    }

    private IPVAuthRepository pVDDependenciesIPVAuthRepository() {
      // Passes a new config and a new concrete PVAuthRepository to the static module factory,
      // which returns the interface type that case 8 consumes.
      return PVNetworkModule_Companion_ProvidesPVAuthRepositoryFactory.providesPVAuthRepository(getPVNetworkConfig(), pVAuthRepository());
    }

    private IRequestManager pVDDependenciesIRequestManager() {
      // Reads the cached PVOkHttpConfigurationProvider (id 48); if this is its first request, case
      // 48 builds its own header and data providers, separate from the ones built here.
      return PVNetworkModule_Companion_ProvidePVRequestManagerFactory.providePVRequestManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideGsonProvider2.get(), pVCommonHeaderProvider(), pVRestRequestGenerator(), new PVNetworkAnalyticManager(), pVOkHttpConfigurationProvider.get());
    }

    private PVServiceInterceptorConfiguration pVServiceInterceptorConfiguration() {
      // The legacy request processor comes from a static factory and the request manager is built
      // fresh for this configuration.
      return new PVServiceInterceptorConfiguration(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideGsonProvider2.get(), PVNetworkModule_Companion_ProvidePVLegacyDataRequestProcessorFactory.providePVLegacyDataRequestProcessor(), pVDDependenciesIRequestManager());
    }

    private PVCommonHeaderProvider pVCommonHeaderProvider() {
      return new PVCommonHeaderProvider(pVDataProvider(), getPVNetworkConfig());
    }

    private PVDataProvider pVDataProvider() {
      // Called by the header provider, the request interceptor config and case 48 directly and
      // through its header provider, so none of these shares a PVDataProvider.
      return new PVDataProvider(pVPublicKeyForEncryptionProvider(), getPVNetworkConfig());
    }

    private PVPayloadEncryptionRepoImpl pVPayloadEncryptionRepoImpl() {
      // Builds its own public-key provider, so it never holds the same
      // PVPublicKeyForEncryptionProvider as any pVDataProvider() result.
      return new PVPayloadEncryptionRepoImpl(pVCoreNetworkRepository(), getPVNetworkConfig(), pVPublicKeyForEncryptionProvider());
    }

    private PVPublicKeyForEncryptionProvider pVPublicKeyForEncryptionProvider() {
      return new PVPublicKeyForEncryptionProvider(DoubleCheck.lazy(provideGsonProvider2), getPVNetworkConfig());
    }

    private PVNetworkRequestBuilderInitializer pVNetworkRequestBuilderInitializer() {
      // New per call; the core network repository, the V2 repositories and the auth and token
      // repositories each receive their own copy.
      return new PVNetworkRequestBuilderInitializer(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), DoubleCheck.lazy(provideGsonProvider2));
    }

    private PVRestRequestGenerator pVRestRequestGenerator() {
      return new PVRestRequestGenerator(getPVNetworkConfig());
    }

    private PVAuthRepository pVAuthRepository() {
      return new PVAuthRepository(pVNetworkRequestBuilderInitializer());
    }

    private PVTokenRepository pVTokenRepository() {
      return new PVTokenRepository(pVNetworkRequestBuilderInitializer(), DoubleCheck.lazy(provideGsonProvider2));
    }

    @SuppressWarnings("unchecked")
    private MainApplication injectMainApplication2(MainApplication instance) {
      MainApplication_MembersInjector.injectRnCrm(instance, rNCrmProvider.get());
      MainApplication_MembersInjector.injectKernelAnalyticsContractImpl(instance, kernelAnalyticsContractImpl());
      MainApplication_MembersInjector.injectNetworkClientInitializer(instance, networkClientInitializerProvider.get());
      MainApplication_MembersInjector.injectDevDataInitializer(instance, devDataInitializer());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private OutgoingCallReceiver injectOutgoingCallReceiver2(OutgoingCallReceiver instance) {
      // Eager analytics, the same cached RNAnalytics every other consumer receives.
      OutgoingCallReceiver_MembersInjector.injectAnalytics(instance, rNAnalyticsProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private NotificationDismissBroadcastReceiver injectNotificationDismissBroadcastReceiver2(
        NotificationDismissBroadcastReceiver instance) {
      // Gets the cached NotificationActionProcessor from id 26, the one RNCrm holds and
      // DeeplinkHandlerActivity reaches lazily.
      NotificationDismissBroadcastReceiver_MembersInjector.injectNotificationActionProcessor(instance, notificationActionProcessorProvider.get());
      return instance;
    }

    @SuppressWarnings("unchecked")
    private NotificationsSettingsChangeReceiver injectNotificationsSettingsChangeReceiver2(
        NotificationsSettingsChangeReceiver instance) {
      // Gets the cached AnalyticsUtil from id 23, the one DrawerNotificationHandler holds.
      NotificationsSettingsChangeReceiver_MembersInjector.injectAnalyticsUtil(instance, analyticsUtilProvider.get());
      return instance;
    }

    private HurdleRepository hurdleRepository() {
      // Unscoped: every call creates a new NetworkRequestProcessor, separate from the one inside
      // the cached HurdleCore.
      return HurdleModule_ProvideHurdleRepositoryFactory.provideHurdleRepository(networkRequestProcessor());
    }

    private NetworkRequestProcessor networkRequestProcessor() {
      // New per call from the application context; used by hurdleRepository() and by case 46.
      return new NetworkRequestProcessor(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private KernelAnalyticsContractImpl kernelAnalyticsContractImpl() {
      // New per call, wrapping the cached RNAnalytics.
      return new KernelAnalyticsContractImpl(rNAnalyticsProvider.get());
    }

    private DevDataInitializer devDataInitializer() {
      // Holds only a Lazy over the NirvanaObjectFactory provider, so building it does not build
      // that graph.
      return new DevDataInitializer(DoubleCheck.lazy(provideNirvanaObjectFactoryProvider));
    }

    private SMSDataRepository sMSDataRepository() {
      // Combines the cached DAO from id 38 with an SMSFetcher built for this repository.
      return new SMSDataRepository(getSMSDaoProvider.get(), sMSFetcher());
    }

    private SMSFetcher sMSFetcher() {
      return new SMSFetcher(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private ContactsGetter contactsGetter() {
      // New per call; only case 40 uses it.
      return new ContactsGetter(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Single class for the 62 singleton bindings, ids 0 to 61. Dependencies are read through
     * singletonCImpl when get() runs, which is why initialize can create these in any order, and
     * cross-references such as case 0 needing case 1 go through the cached fields rather than
     * direct calls.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Match a field to its case by the id given in initialize, not by field order, e.g.
        // rNCrmProvider uses 0 and provideDatabaseProvider uses 39.
        switch (id) {
          case 0: // com.valdano.rn.crm.RNCrm 
          // Forces the CRM contract (1), ids 16, 18 and 26, and a new PNAnchorNotifier; id 18 in
          // turn pulls 19, 20 and 25, so this one case builds most of the CRM graph.
          return (T) new RNCrm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindRNCrmContractProvider.get(), singletonCImpl.bullhornContractImplProvider.get(), singletonCImpl.cRMContractImplProvider.get(), singletonCImpl.providePNAnchorNotifier(), singletonCImpl.notificationActionProcessorProvider.get());

          case 1: // com.daltavia.crm.impl.RNCrmContractImpl 
          // Twelve constructor arguments: the three analytics managers are new, everything else
          // comes from cached singletons. Since bindRNCrmContractProvider caches the result and is
          // this case's only caller, it runs once per graph.
          return (T) new RNCrmContractImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bullhornAnalyticsManager(), singletonCImpl.rNCrmAnalyticsManager(), singletonCImpl.crmAnalyticsManager(), singletonCImpl.notificationChannelProviderImplProvider.get(), singletonCImpl.notificationIntentProviderImplProvider.get(), singletonCImpl.interstitialInfoProviderImplProvider.get(), singletonCImpl.soundInterceptorProvider.get(), singletonCImpl.provideCrmDatabaseProvider.get(), singletonCImpl.provideCoreConfigProvider.get(), singletonCImpl.provideDeviceIdGeneratorProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 2: // com.valdano.rn.analytics.core.RNAnalytics 
          // Needs the analytics contract through its bind wrapper plus ids 7, 8 and 9, each of
          // which also reads that same cached contract.
          return (T) new RNAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindAnalyticsContractProvider.get(), singletonCImpl.analyticsRepositoryProvider.get(), singletonCImpl.rNAnalyticsConfigProvider.get(), singletonCImpl.analyticsEventSamplerProvider.get());

          case 3: // com.daltavia.analytics.AnalyticsContractImpl 
          // Uses the context-based Gson (4), CoreConfig (5) and CoreDataBase (6), not the
          // PVCoreModule Gson.
          return (T) new AnalyticsContractImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideCoreConfigProvider.get(), singletonCImpl.provideCoreDatabaseProvider.get());

          case 4: // com.google.gson.Gson 
          // Cases 4, 5 and 6 call static module factories with the application context only.
          return (T) FosModule_Companion_ProvideGsonFactory.provideGson(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.valdano.ncore.preference.CoreConfig 
          return (T) FosModule_Companion_ProvideCoreConfigFactory.provideCoreConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.valdano.business.depository.core.CoreDataBase 
          return (T) FosModule_Companion_ProvideCoreDatabaseFactory.provideCoreDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.valdano.rn.analytics.core.repository.AnalyticsRepository 
          // Shares the cached analytics contract with RNAnalytics and the sampler.
          return (T) new AnalyticsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindAnalyticsContractProvider.get());

          case 8: // com.valdano.rn.analytics.core.pref.RNAnalyticsConfig 
          return (T) new RNAnalyticsConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.valdano.rn.analytics.core.util.AnalyticsEventSampler 
          return (T) new AnalyticsEventSampler(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindAnalyticsContractProvider.get());

          case 10: // com.daltavia.crm.impl.NotificationChannelProviderImpl 
          return (T) new NotificationChannelProviderImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.daltavia.crm.impl.NotificationIntentProviderImpl 
          // Built with no constructor arguments.
          return (T) new NotificationIntentProviderImpl();

          case 12: // com.daltavia.crm.impl.InterstitialInfoProviderImpl 
          return (T) new InterstitialInfoProviderImpl(singletonCImpl.provideCoreConfigProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 13: // com.daltavia.crm.interceptor.SoundInterceptor 
          return (T) new SoundInterceptor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCoreConfigProvider.get());

          case 14: // com.daltavia.crm.db.CrmDatabase 
          // Cases 14 and 15 come from static factories taking only the context; both are cached.
          return (T) CrmModule_Companion_ProvideCrmDatabaseFactory.provideCrmDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.valdano.rn.deviceinfo.id.DeviceIdGenerator 
          return (T) FosModule_Companion_ProvideDeviceIdGeneratorFactory.provideDeviceIdGenerator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // com.valdano.rn.crm.impl.BullhornContractImpl 
          // Uses the shared CRM contract and the cached NetworkUtil from id 17.
          return (T) new BullhornContractImpl(singletonCImpl.bindRNCrmContractProvider.get(), singletonCImpl.provideNetworkUtilProvider.get());

          case 17: // com.valdano.appandroid.genericcodeutility.util.NetworkUtil 
          return (T) RNCrmModule_Companion_ProvideNetworkUtilFactory.provideNetworkUtil(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // com.valdano.rn.crm.impl.CRMContractImpl 
          // Composes the CRM contract with ids 19, 20 and 25, forcing each on first use.
          return (T) new CRMContractImpl(singletonCImpl.bindRNCrmContractProvider.get(), singletonCImpl.cRMNetworkContractImplProvider.get(), singletonCImpl.pNDeliveryListenerImplProvider.get(), singletonCImpl.interstitialDeliveryListenerImplProvider.get());

          case 19: // com.valdano.rn.crm.impl.CRMNetworkContractImpl 
          return (T) new CRMNetworkContractImpl(singletonCImpl.bindRNCrmContractProvider.get(), singletonCImpl.provideNetworkUtilProvider.get());

          case 20: // com.valdano.rn.crm.impl.PNDeliveryListenerImpl 
          // Shares the drawer manager (21) with the drawer handler (22) and adds its own new
          // PNAnchorNotifier.
          return (T) new PNDeliveryListenerImpl(singletonCImpl.drawerNotificationManagerProvider.get(), singletonCImpl.providePNAnchorNotifier(), singletonCImpl.drawerNotificationHandlerProvider.get());

          case 21: // com.valdano.rn.crm.drawer.DrawerNotificationManager 
          return (T) new DrawerNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindRNCrmContractProvider.get());

          case 22: // com.valdano.rn.crm.drawer.DrawerNotificationHandler 
          // Takes ids 23, 21 and 24 plus the CRM contract; the manager here is the same object
          // PNDeliveryListenerImpl holds.
          return (T) new DrawerNotificationHandler(singletonCImpl.analyticsUtilProvider.get(), singletonCImpl.drawerNotificationManagerProvider.get(), singletonCImpl.drawerNotificationTransformerProvider.get(), singletonCImpl.bindRNCrmContractProvider.get());

          case 23: // com.valdano.rn.crm.util.AnalyticsUtil 
          return (T) new AnalyticsUtil(singletonCImpl.bindRNCrmContractProvider.get());

          case 24: // com.valdano.rn.crm.drawer.DrawerNotificationTransformer 
          return (T) new DrawerNotificationTransformer(singletonCImpl.bindRNCrmContractProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 25: // com.valdano.rn.crm.interstitial.InterstitialDeliveryListenerImpl 
          return (T) new InterstitialDeliveryListenerImpl();

          case 26: // com.valdano.rn.crm.core.NotificationActionProcessor 
          // Combines the CRM contract with the cached CRMCore from id 27.
          return (T) new NotificationActionProcessor(singletonCImpl.bindRNCrmContractProvider.get(), singletonCImpl.provideCrmCoreProvider.get());

          case 27: // com.valdano.crm.api.CRMCore 
          // Static factory with no arguments; the one result is shared by ids 26 and 51 to 53.
          return (T) RNCrmModule_Companion_ProvideCrmCoreFactory.provideCrmCore();

          case 28: // com.valdano.ncore.network.NetworkClientInitializer 
          // Case 28 runs on every get() because its provider is unscoped, though CoreConfig and
          // DeviceIdGenerator are cached.
          return (T) new NetworkClientInitializer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCoreConfigProvider.get(), singletonCImpl.provideDeviceIdGeneratorProvider.get());

          case 29: // com.valdano.android.nirvana.v2.NirvanaObjectFactory 
          // Forces the dependency resolver (30) and OrgApiProvider (36) before construction.
          return (T) CodePushModule_ProvideNirvanaObjectFactoryFactory.provideNirvanaObjectFactory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideNirvanaDependencyResolverProvider.get(), singletonCImpl.provideOrgApiProvider.get());

          case 30: // com.valdano.android.nirvana.v2.NirvanaDependencyResolver 
          // Five inputs: ids 31, 33, 34 and 35 plus the cached code-push contract, which three of
          // those also receive.
          return (T) CodePushModule_ProvideNirvanaDependencyResolverFactory.provideNirvanaDependencyResolver(singletonCImpl.nirvanaDeviceInfoProvider.get(), singletonCImpl.nirvanaAnalyticsManagerProvider.get(), singletonCImpl.nirvanaLanguageConfigProvider.get(), singletonCImpl.nirvanaContractProvider.get(), singletonCImpl.bindCodePushContractProvider.get());

          case 31: // com.valdano.codepush.nirvana.NirvanaDeviceInfoProvider 
          return (T) new NirvanaDeviceInfoProvider(singletonCImpl.bindCodePushContractProvider.get());

          case 32: // com.daltavia.codepush.impl.CodePushContractImpl 
          // Built once through bindCodePushContractProvider; it forces RNAnalytics and, with it,
          // the analytics graph.
          return (T) new CodePushContractImpl(singletonCImpl.provideGsonProvider.get(), singletonCImpl.provideCoreConfigProvider.get(), singletonCImpl.rNAnalyticsProvider.get(), singletonCImpl.provideDeviceIdGeneratorProvider.get(), singletonCImpl.provideCoreDatabaseProvider.get());

          case 33: // com.valdano.codepush.nirvana.NirvanaAnalyticsManager 
          return (T) new NirvanaAnalyticsManager();

          case 34: // com.valdano.codepush.nirvana.NirvanaLanguageConfig 
          return (T) new NirvanaLanguageConfig(singletonCImpl.bindCodePushContractProvider.get());

          case 35: // com.valdano.codepush.nirvana.NirvanaContract 
          return (T) new NirvanaContract(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindCodePushContractProvider.get());

          case 36: // com.valdano.cache.org.discovery.api.OrgApiProvider 
          return (T) FosModule_Companion_ProvideOrgApiProviderFactory.provideOrgApiProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 37: // com.valdano.centraldataprovider.sms.SMSDataProvider 
          // Each run builds a new SMSDataRepository through sMSDataRepository().
          return (T) new SMSDataProvider(singletonCImpl.sMSDataRepository());

          case 38: // com.valdano.centraldataprovider.database.dao.SMSBufferDao 
          // The DAO comes from the cached database of id 39, so every SMS repository shares one
          // DAO.
          return (T) CDPModule_GetSMSDaoFactory.getSMSDao(singletonCImpl.provideDatabaseProvider.get());

          case 39: // com.valdano.centraldataprovider.database.DataProviderDatabase 
          return (T) CDPModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 40: // com.valdano.centraldataprovider.contact.ContactDataProvider 
          return (T) new ContactDataProvider(singletonCImpl.contactsGetter());

          case 41: // com.valdano.centraldataprovider.camera.CameraDataProvider 
          // The camera feed producer is passed as a Lazy, so building this provider does not
          // create the producer.
          return (T) new CameraDataProvider(DoubleCheck.lazy(singletonCImpl.cameraFeedProducerProvider));

          case 42: // com.valdano.centraldataprovider.camera.CameraFeedProducer 
          return (T) new CameraFeedProducer();

          case 43: // com.valdano.codepush.react.ui.MicroAppObjectFactory 
          // PluginObjectFactory is Lazy, while DynamicConfig (45) and the id 4 Gson are fetched
          // eagerly.
          return (T) new MicroAppObjectFactory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DoubleCheck.lazy(singletonCImpl.providePluginObjectFactoryProvider), singletonCImpl.provideDynamicConfigProvider.get(), singletonCImpl.provideGsonProvider.get());

          case 44: // com.valdano.plugin.framework.PluginObjectFactory 
          return (T) CodePushModule_ProvidePluginObjectFactoryFactory.providePluginObjectFactory();

          case 45: // com.valdano.codepush.react.utils.DynamicConfig 
          return (T) CodePushModule_ProvideDynamicConfigFactory.provideDynamicConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 46: // com.valdano.hurdle.HurdleCore 
          // The HurdleAnalyticsContract and NetworkRequestProcessor are created inside this case,
          // once, since the HurdleCore provider is cached.
          return (T) HurdleModule_ProvideHurdleCoreFactory.provideHurdleCore(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), new HurdleAnalyticsContract(), singletonCImpl.networkRequestProcessor());

          case 47: // com.google.gson.Gson 
          // Cases 47, 59, 60 and 61 all read the single PVCoreModule chosen at build().
          return (T) PVCoreModule_ProvideGsonFactory.provideGson(singletonCImpl.pVCoreModule);

          case 48: // com.valdano.pv.core.provider.PVOkHttpConfigurationProvider 
          // Builds its own header provider and, separately, its own data provider, so this object
          // holds two PVDataProvider instances and several network configs.
          return (T) new PVOkHttpConfigurationProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.pVCommonHeaderProvider(), singletonCImpl.pVDataProvider(), new PVNetworkAnalyticManager());

          case 49: // com.daltavia.chimera.impl.RNChimeraContractImpl 
          // Shares CoreConfig and the cached RNChimeraConfig from id 50.
          return (T) new RNChimeraContractImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCoreConfigProvider.get(), singletonCImpl.rNChimeraConfigProvider.get());

          case 50: // com.valdano.rn.chimera.storage.pref.RNChimeraConfig 
          return (T) new RNChimeraConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 51: // com.valdano.rn.crm.inbox.InboxRepository 
          // Cases 51 to 53 each pair the shared CRM contract with the shared CRMCore.
          return (T) new InboxRepository(singletonCImpl.bindRNCrmContractProvider.get(), singletonCImpl.provideCrmCoreProvider.get());

          case 52: // com.valdano.rn.crm.interstitial.InterstitialRepository 
          return (T) new InterstitialRepository(singletonCImpl.bindRNCrmContractProvider.get(), singletonCImpl.provideCrmCoreProvider.get());

          case 53: // com.valdano.rn.crm.inapp.InAppRepository 
          return (T) new InAppRepository(singletonCImpl.bindRNCrmContractProvider.get(), singletonCImpl.provideCrmCoreProvider.get());

          case 54: // com.valdano.rn.permissions.RNPermissionsManager 
          // Shares the cached PermissionConfig from id 55 with PermissionActivity.
          return (T) new RNPermissionsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.permissionConfigProvider.get());

          case 55: // com.valdano.rn.permissions.pref.PermissionConfig 
          return (T) new PermissionConfig(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 56: // com.valdano.codepush.react.ui.BundleDownloader 
          // All three inputs are Lazy, so building the downloader builds none of them; the
          // MicroAppObjectFactory Lazy keeps the first instance its unscoped provider returns.
          return (T) new BundleDownloader(DoubleCheck.lazy(singletonCImpl.provideNirvanaObjectFactoryProvider), DoubleCheck.lazy(singletonCImpl.bindCodePushContractProvider), DoubleCheck.lazy(singletonCImpl.microAppObjectFactoryProvider));

          case 57: // com.daltavia.login.repository.LoginRepository 
          // Cases 57 and 58 need only the application context.
          return (T) new LoginRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 58: // com.valdano.ncore.network.service.security.PrefUtil 
          return (T) FosModule_Companion_ProvidePrefUtilFactory.providePrefUtil(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 59: // com.valdano.guardian.sdk.Guardian 
          return (T) PVCoreModule_ProvideGuardianFactory.provideGuardian(singletonCImpl.pVCoreModule);

          case 60: // com.valdano.pv.liveness.edgeExecutor.PVEdgeUsecaseExecutor 
          return (T) PVCoreModule_ProvideLivenessExecutorFactory.provideLivenessExecutor(singletonCImpl.pVCoreModule);

          case 61: // com.valdano.pv.core.repository.PVCoreRepositoryMetaDataHelper 
          return (T) PVCoreModule_ProvideRepositoryMetaDataHelperFactory.provideRepositoryMetaDataHelper(singletonCImpl.pVCoreModule);

          // Reached only if a provider was created with an id outside 0 to 61; the AssertionError
          // carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
