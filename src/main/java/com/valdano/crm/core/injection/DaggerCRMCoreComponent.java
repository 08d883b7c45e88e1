/*
 * Builds and wires the CRM core object graph from one CRMCoreModule. The Builder takes the module,
 * and build() creates CRMCoreComponentImpl, whose constructor fills a chain of Provider fields in
 * initialize(). Those providers are read only where a consumer receives a dagger Lazy. Every other
 * accessor builds a new instance tree through private builder methods that call the module's
 * static provide wrappers directly, so nothing is cached across calls here. The module is the only
 * shared state, and the objects it hands back decide what is actually shared between trees.
 */
package com.valdano.crm.core.injection;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.crm.api.drop.DropEventsApi;
import com.valdano.crm.api.local.LocalZencastApi;
import com.valdano.crm.contract.CRMNetworkContract;
import com.valdano.crm.contract.CRMPlacementToTemplateContract;
import com.valdano.crm.contract.FCMDataListener;
import com.valdano.crm.contract.FCMTokenRefreshListener;
import com.valdano.crm.contract.InfoProvider;
import com.valdano.crm.contract.PNDeliveryListener;
import com.valdano.crm.contract.api.drawer.events.DrawerEventsApi;
import com.valdano.crm.contract.api.inapp.InappApi;
import com.valdano.crm.contract.api.inbox.InboxDataApi;
import com.valdano.crm.contract.api.interstitial.InterstitialDataApi;
import com.valdano.crm.core.ConstraintEvaluationHelper;
import com.valdano.crm.core.ConstraintEvaluationHelper_Factory;
import com.valdano.crm.core.TemplateConverter;
import com.valdano.crm.core.TemplateUIConverter;
import com.valdano.crm.core.ZencastKnAnalyticsHelper;
import com.valdano.crm.core.ZencastKnAnalyticsHelper_Factory;
import com.valdano.crm.core.anchor.callbacks.CRMApplicationStateReceiver;
import com.valdano.crm.core.anchor.callbacks.CRMApplicationStateReceiver_Factory;
import com.valdano.crm.core.anchor.callbacks.CRMApplicationStateReceiver_MembersInjector;
import com.valdano.crm.core.anchor.callbacks.CRMSyncAnchorConsumer;
import com.valdano.crm.core.anchor.callbacks.CRMUserLoginStateConsumer;
import com.valdano.crm.core.anchor.callbacks.PNScheduleSyncConsumer;
import com.valdano.crm.core.anchor.callbacks.appinstruction.ZencastKSInstructionHandler;
import com.valdano.crm.core.datasource.bullhorn.CRMBullhornDataDownloader;
import com.valdano.crm.core.datasource.bullhorn.CRMBullhornDataDownloader_Factory;
import com.valdano.crm.core.datasource.bullhorn.CRMBullhornDataDownloader_MembersInjector;
import com.valdano.crm.core.datasource.bullhorn.CRMBullhornSyncManager;
import com.valdano.crm.core.datasource.bullhorn.CRMBullhornSyncManager_MembersInjector;
import com.valdano.crm.core.datasource.config.CRMConfigProvider;
import com.valdano.crm.core.datasource.config.CRMNotificationsConfigProcessor;
import com.valdano.crm.core.datasource.db.CRMDBCleanupHelper;
import com.valdano.crm.core.datasource.fcm.PhonePeFirebaseMessagingService;
import com.valdano.crm.core.datasource.fcm.PhonePeFirebaseMessagingService_MembersInjector;
import com.valdano.crm.core.datasource.fcm.registration.FCMRepository;
import com.valdano.crm.core.datasource.fcm.registration.FCMRepository_Factory;
import com.valdano.crm.core.datasource.fcm.registration.FcmRegistrationHelper;
import com.valdano.crm.core.datasource.fcm.registration.FcmRegistrationHelper_Factory;
import com.valdano.crm.core.datasource.silentsync.ZencastSilentPnConsumer;
import com.valdano.crm.core.datasource.silentsync.ZencastSilentPnConsumer_Factory;
import com.valdano.crm.core.dismissal.NotificationCleanupProcessor;
import com.valdano.crm.core.impl.DropEventsApiImpl;
import com.valdano.crm.core.impl.InappApiImpl;
import com.valdano.crm.core.impl.InboxDataApiImpl;
import com.valdano.crm.core.impl.InterstitialDataApiImpl;
import com.valdano.crm.core.injection.module.CRMCoreModule;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideAnalyticsContractFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideCRMBullhornPointersDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideCRMDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideCRMKillswitchDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideCRMMessageDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideCRMPlacementDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideCRMPlacementToTemplateContractFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideCRMSyncManagerFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideDropPlacementDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideDropPlacementViewDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideFCMDataListenerFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideFCMTokenRefreshListenerFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideInappPlacementDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideInappPlacementViewDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideInterstitialListenerFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideInterstitialPlacementDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideInterstitialPrioritiserFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideMessageInboxViewDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideNetworkContractFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideNotifDrawerViewDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidePNListenerFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvideZencastBoltDataProviderFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesAppInfoProviderFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesBullhornMessageProviderApiFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesBullhornSyncApiFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesBullhornTopicApiFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesConfigProviderFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesContextFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesDeviceInfoProviderFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesDrawerApiFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesGsonFactory;
import com.valdano.crm.core.injection.module.CRMCoreModule_ProvidesUserInfoProviderFactory;
import com.valdano.crm.core.killswitch.ZencastKillSwitchProcessor;
import com.valdano.crm.core.killswitch.ZencastKillSwitchProcessor_Factory;
import com.valdano.crm.core.local.LocalNotificationTransformer;
import com.valdano.crm.core.local.LocalNotificationValidator;
import com.valdano.crm.core.local.LocalZencastApiProvider;
import com.valdano.crm.core.local.impl.LocalZencastDeleteApiImpl;
import com.valdano.crm.core.local.impl.LocalZencastReadApiImpl;
import com.valdano.crm.core.local.impl.LocalZencastUpdateApiImpl;
import com.valdano.crm.core.placement.PlacementHandlerFactory;
import com.valdano.crm.core.placement.PlacementHandlerFactory_Factory;
import com.valdano.crm.core.placement.drawer.DrawerNotificationDismissalHandler;
import com.valdano.crm.core.placement.drawer.TenantCallbackHelper;
import com.valdano.crm.core.placement.drawer.TenantCallbackHelper_Factory;
import com.valdano.crm.core.placement.drawer.ratelimit.PNEligibilityHandler;
import com.valdano.crm.core.placement.drawer.ratelimit.PNEligibilityHandler_Factory;
import com.valdano.crm.core.placement.drawer.ratelimit.PNRateLimitHelper;
import com.valdano.crm.core.placement.drawer.ratelimit.PNRateLimitHelper_Factory;
import com.valdano.crm.core.placement.interstitial.ratelimit.InterstitialRateLimitingHandler;
import com.valdano.crm.core.placement.interstitial.ratelimit.InterstitialRateLimitingHelper;
import com.valdano.crm.core.processor.BullhornToZencastDataProcessor;
import com.valdano.crm.core.processor.RawZencastDataProcessor;
import com.valdano.crm.core.processor.ZencastDataProcessor;
import com.valdano.crm.core.processor.ZencastDataProcessor_Factory;
import com.valdano.crm.core.processor.handlers.ZencastDataDBHandler;
import com.valdano.crm.core.processor.handlers.ZencastDataDBHandler_Factory;
import com.valdano.crm.core.processor.handlers.ZencastDataPlacementHandler;
import com.valdano.crm.core.processor.handlers.ZencastDataPlacementHandler_Factory;
import com.valdano.crm.core.processor.handlers.ZencastDataSyncHandler;
import com.valdano.crm.core.processor.handlers.ZencastDataSyncHandler_Factory;
import com.valdano.crm.core.serialize.db.MessageDestinationConverter;
import com.valdano.crm.core.serialize.db.MessageDestinationConverter_Factory;
import com.valdano.crm.core.serialize.db.MessageMetaConverter;
import com.valdano.crm.core.serialize.db.MessageMetaConverter_Factory;
import com.valdano.crm.core.serialize.db.MessagePropertiesConverter;
import com.valdano.crm.core.serialize.db.MessagePropertiesConverter_Factory;
import com.valdano.crm.core.serialize.db.MessageSourceConverter;
import com.valdano.crm.core.serialize.db.MessageSourceConverter_Factory;
import com.valdano.crm.db.dao.CRMKillswitchDao;
import com.valdano.crm.db.dao.CRMMessageDao;
import com.valdano.crm.db.dao.DropPlacementDao;
import com.valdano.crm.db.dao.DropPlacementViewDao;
import com.valdano.crm.db.dao.InappPlacementDao;
import com.valdano.crm.db.dao.InterstitialPlacementDao;
import com.valdano.crm.db.dao.InterstitialPlacementViewDao;
import com.valdano.crm.db.dao.MessagePlacementDao;
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao;
import com.valdano.crm.db.dao.NotificationDrawerViewDao;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Entry point to the component; callers reach an implementation only through builder().build(),
 * because the implementation class and its constructor are private.
 */
public final class DaggerCRMCoreComponent {
  /**
   * Each call returns a new Builder with no module set. A module must be supplied through
   * cRMCoreModule() before build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Implements every CRMCoreComponent accessor. Objects come either eagerly from the private
   * builder methods or lazily through the Provider fields, and the two paths always produce
   * separate objects of the same type. For example, the ZencastDataProcessor a messaging service
   * gets through its Lazy is never the one provideRawZencastProcessor builds.
   */
  private static final class CRMCoreComponentImpl implements CRMCoreComponent {
    private final CRMCoreComponentImpl cRMCoreComponentImpl = this;

    /**
     * Read by every eager builder method and by the accessors. It is assigned once in the
     * constructor and is never null, because the Builder rejects both a null module and a missing
     * one.
     */
    private final CRMCoreModule cRMCoreModule;

    /**
     * Gson source shared by the converter, handler and consumer providers wired in initialize. It
     * is also wrapped lazily for the messaging service.
     */
    private Provider<Gson> providesGsonProvider;

    private Provider<AnalyticsManagerContract> provideAnalyticsContractProvider;

    /**
     * Built on provideAnalyticsContractProvider, so that field must be assigned before this one.
     * It is handed as a Lazy to the sync-anchor consumer and to the messaging service.
     */
    private Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider;

    /**
     * App info provider, passed to several factories and wrapped lazily for both the sync-anchor
     * consumer and the messaging service.
     */
    private Provider<InfoProvider.AppInfo> providesAppInfoProvider;

    private Provider<Context> providesContextProvider;

    private Provider<CRMMessageDao> provideCRMMessageDaoProvider;

    private Provider<MessageSourceConverter> messageSourceConverterProvider;

    private Provider<MessageDestinationConverter> messageDestinationConverterProvider;

    private Provider<MessagePropertiesConverter> messagePropertiesConverterProvider;

    private Provider<MessageMetaConverter> messageMetaConverterProvider;

    /**
     * Depends on the four converter providers, the Gson, context, message DAO, network, analytics
     * and app-info providers. It is the first of the three handlers that make up the lazy
     * processor chain.
     */
    private Provider<ZencastDataDBHandler> zencastDataDBHandlerProvider;

    private Provider<CRMPlacementToTemplateContract> provideCRMPlacementToTemplateContractProvider;

    private Provider<CRMKillswitchDao> provideCRMKillswitchDaoProvider;

    private Provider<NotificationDrawerPlacementDao> provideNotificationDrawerPlacementDaoProvider;

    private Provider<InterstitialPlacementDao> provideInterstitialPlacementDaoProvider;

    /**
     * Kill-switch provider used only as an input to the silent-PN consumer provider below, never
     * read on its own.
     */
    private Provider<ZencastKillSwitchProcessor> zencastKillSwitchProcessorProvider;

    private Provider<PNDeliveryListener> providePNListenerProvider;

    private Provider<NotificationDrawerViewDao> provideNotifDrawerViewDaoProvider;

    private Provider<ZencastSilentPnConsumer> zencastSilentPnConsumerProvider;

    /**
     * Second handler of the lazy processor chain; it wraps the silent-PN consumer provider, which
     * in turn wraps the kill-switch provider.
     */
    private Provider<ZencastDataSyncHandler> zencastDataSyncHandlerProvider;

    private Provider<MessagePlacementDao> provideCRMPlacementDaoProvider;

    private Provider<InappPlacementDao> provideInappPlacementDaoProvider;

    private Provider<ConstraintEvaluationHelper> constraintEvaluationHelperProvider;

    private Provider<DropPlacementDao> provideDropPlacementDaoProvider;

    private Provider<DropPlacementViewDao> provideDropPlacementViewDaoProvider;

    private Provider<PNRateLimitHelper> pNRateLimitHelperProvider;

    private Provider<CRMNetworkContract> provideNetworkContractProvider;

    private Provider<TenantCallbackHelper> tenantCallbackHelperProvider;

    private Provider<PNEligibilityHandler> pNEligibilityHandlerProvider;

    private Provider<InterstitialPlacementViewDao> provideInterstitialPlacementViewDaoProvider;

    private Provider<PlacementHandlerFactory> placementHandlerFactoryProvider;

    /**
     * Third handler of the lazy processor chain; it wraps the placement handler factory provider,
     * the widest node of the graph.
     */
    private Provider<ZencastDataPlacementHandler> zencastDataPlacementHandlerProvider;

    /**
     * Top of the lazy processing chain, combining the DB, sync and placement handler providers. It
     * is read only when injecting the messaging service.
     */
    private Provider<ZencastDataProcessor> zencastDataProcessorProvider;

    private Provider<InfoProvider.UserInfo> providesUserInfoProvider;

    private Provider<InfoProvider.DeviceInfo> providesDeviceInfoProvider;

    private Provider<FCMRepository> fCMRepositoryProvider;

    /**
     * Wrapped in a fresh Lazy for each CRMApplicationStateReceiver and each messaging service.
     * Each of them therefore builds its own FcmRegistrationHelper, and its own FCMRepository, on
     * first use.
     */
    private Provider<FcmRegistrationHelper> fcmRegistrationHelperProvider;

    private Provider<CRMConfigProvider> providesConfigProvider;

    /**
     * Read only as a Lazy for the messaging service; no eager accessor uses the FCM data listener.
     */
    private Provider<FCMDataListener> provideFCMDataListenerProvider;

    /**
     * Like the data listener above, read only as a Lazy for the messaging service.
     */
    private Provider<FCMTokenRefreshListener> provideFCMTokenRefreshListenerProvider;

    /**
     * Reachable only from Builder.build(), which has already checked that the module is present.
     */
    private CRMCoreComponentImpl(CRMCoreModule cRMCoreModuleParam) {
      // Eager builder methods read this field, while initialize uses the parameter; both refer to
      // the same module.
      this.cRMCoreModule = cRMCoreModuleParam;
      // Must run in the constructor so that every Provider field is set before any accessor or
      // inject method can wrap one in a Lazy.
      initialize(cRMCoreModuleParam);
    }

    /**
     * Each of the four converters gets Gson from the module wrapper at call time. The
     * provider-based converters in initialize get it from providesGsonProvider instead.
     */
    private MessageSourceConverter messageSourceConverter() {
      return new MessageSourceConverter(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule));
    }

    private MessageDestinationConverter messageDestinationConverter() {
      return new MessageDestinationConverter(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule));
    }

    private MessagePropertiesConverter messagePropertiesConverter() {
      return new MessagePropertiesConverter(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule));
    }

    private MessageMetaConverter messageMetaConverter() {
      return new MessageMetaConverter(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule));
    }

    /**
     * Returns a new helper on every call. Callers that invoke this more than once, directly or
     * through another builder method, hold separate helpers.
     */
    private ZencastKnAnalyticsHelper zencastKnAnalyticsHelper() {
      return new ZencastKnAnalyticsHelper(CRMCoreModule_ProvideAnalyticsContractFactory.provideAnalyticsContract(cRMCoreModule));
    }

    /**
     * Each call creates four new converters and a new analytics helper. The context, Gson, message
     * DAO, network contract, analytics contract and app info all come from the module.
     */
    private ZencastDataDBHandler zencastDataDBHandler() {
      return new ZencastDataDBHandler(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideCRMMessageDaoFactory.provideCRMMessageDao(cRMCoreModule), messageSourceConverter(), messageDestinationConverter(), messagePropertiesConverter(), messageMetaConverter(), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), CRMCoreModule_ProvideAnalyticsContractFactory.provideAnalyticsContract(cRMCoreModule), zencastKnAnalyticsHelper(), CRMCoreModule_ProvidesAppInfoProviderFactory.providesAppInfoProvider(cRMCoreModule));
    }

    /**
     * Takes four DAOs plus context and analytics from the module. The silent-PN consumer and
     * provideKSInstructionHandler each call this, so each gets its own processor.
     */
    private ZencastKillSwitchProcessor zencastKillSwitchProcessor() {
      return new ZencastKillSwitchProcessor(CRMCoreModule_ProvideCRMKillswitchDaoFactory.provideCRMKillswitchDao(cRMCoreModule), CRMCoreModule_ProvideCRMMessageDaoFactory.provideCRMMessageDao(cRMCoreModule), CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory.provideNotificationDrawerPlacementDao(cRMCoreModule), CRMCoreModule_ProvideInterstitialPlacementDaoFactory.provideInterstitialPlacementDao(cRMCoreModule), CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvideAnalyticsContractFactory.provideAnalyticsContract(cRMCoreModule));
    }

    /**
     * Builds its own ZencastKillSwitchProcessor, so the one inside a sync handler is distinct from
     * any other kill-switch processor in the graph.
     */
    private ZencastSilentPnConsumer zencastSilentPnConsumer() {
      return new ZencastSilentPnConsumer(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), zencastKillSwitchProcessor(), CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory.provideNotificationDrawerPlacementDao(cRMCoreModule), CRMCoreModule_ProvideNotifDrawerViewDaoFactory.provideNotifDrawerViewDao(cRMCoreModule), CRMCoreModule_ProvidePNListenerFactory.providePNListener(cRMCoreModule));
    }

    /**
     * The PN listener goes both to the handler and, through zencastSilentPnConsumer(), to the
     * consumer inside it. Both come from separate calls to the module wrapper.
     */
    private ZencastDataSyncHandler zencastDataSyncHandler() {
      return new ZencastDataSyncHandler(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), zencastSilentPnConsumer(), CRMCoreModule_ProvidePNListenerFactory.providePNListener(cRMCoreModule));
    }

    /**
     * Depends only on module-supplied context, Gson and the placement-to-template contract. It is
     * rebuilt for every placement handler factory and every cleanup helper.
     */
    private ConstraintEvaluationHelper constraintEvaluationHelper() {
      return new ConstraintEvaluationHelper(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideCRMPlacementToTemplateContractFactory.provideCRMPlacementToTemplateContract(cRMCoreModule));
    }

    /**
     * A new rate-limit helper per call, built from the config provider and network contract.
     */
    private PNRateLimitHelper pNRateLimitHelper() {
      return new PNRateLimitHelper(CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule));
    }

    private TenantCallbackHelper tenantCallbackHelper() {
      return new TenantCallbackHelper(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule));
    }

    /**
     * Builds its own PNRateLimitHelper, ZencastKnAnalyticsHelper and TenantCallbackHelper. A
     * caller that also passes a rate-limit or analytics helper directly ends up holding two of
     * each.
     */
    private PNEligibilityHandler pNEligibilityHandler() {
      return new PNEligibilityHandler(CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule), CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideNotifDrawerViewDaoFactory.provideNotifDrawerViewDao(cRMCoreModule), pNRateLimitHelper(), zencastKnAnalyticsHelper(), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), tenantCallbackHelper(), CRMCoreModule_ProvidesAppInfoProviderFactory.providesAppInfoProvider(cRMCoreModule));
    }

    /**
     * Takes nineteen arguments. Worked example: one call builds two PNRateLimitHelper objects and
     * two ZencastKnAnalyticsHelper objects, one of each passed directly and one of each inside
     * pNEligibilityHandler(). It also builds one ConstraintEvaluationHelper and one
     * TenantCallbackHelper.
     */
    private PlacementHandlerFactory placementHandlerFactory() {
      return new PlacementHandlerFactory(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule), CRMCoreModule_ProvideCRMPlacementDaoFactory.provideCRMPlacementDao(cRMCoreModule), CRMCoreModule_ProvideInterstitialPlacementDaoFactory.provideInterstitialPlacementDao(cRMCoreModule), CRMCoreModule_ProvideInappPlacementDaoFactory.provideInappPlacementDao(cRMCoreModule), constraintEvaluationHelper(), CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory.provideNotificationDrawerPlacementDao(cRMCoreModule), CRMCoreModule_ProvideNotifDrawerViewDaoFactory.provideNotifDrawerViewDao(cRMCoreModule), CRMCoreModule_ProvideDropPlacementDaoFactory.provideDropPlacementDao(cRMCoreModule), CRMCoreModule_ProvideDropPlacementViewDaoFactory.provideDropPlacementViewDao(cRMCoreModule), pNRateLimitHelper(), CRMCoreModule_ProvideAnalyticsContractFactory.provideAnalyticsContract(cRMCoreModule), zencastKnAnalyticsHelper(), pNEligibilityHandler(), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), CRMCoreModule_ProvidePNListenerFactory.providePNListener(cRMCoreModule), CRMCoreModule_ProvidesAppInfoProviderFactory.providesAppInfoProvider(cRMCoreModule), CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory.provideInterstitialPlacementViewDao(cRMCoreModule));
    }

    /**
     * Wraps a freshly built placement handler factory; nothing is shared with other handlers.
     */
    private ZencastDataPlacementHandler zencastDataPlacementHandler() {
      return new ZencastDataPlacementHandler(placementHandlerFactory());
    }

    /**
     * Every call builds the whole handler tree. Tracing the analytics helper gives one inside the
     * DB handler plus two inside the placement factory, so three ZencastKnAnalyticsHelper objects
     * per processor.
     */
    private ZencastDataProcessor zencastDataProcessor() {
      return new ZencastDataProcessor(zencastDataDBHandler(), zencastDataSyncHandler(), zencastDataPlacementHandler());
    }

    /**
     * Adds a fourth analytics helper on top of the three inside zencastDataProcessor(), so one
     * call yields four.
     */
    private BullhornToZencastDataProcessor bullhornToZencastDataProcessor() {
      return new BullhornToZencastDataProcessor(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), zencastDataProcessor(), CRMCoreModule_ProvideAnalyticsContractFactory.provideAnalyticsContract(cRMCoreModule), CRMCoreModule_ProvidesAppInfoProviderFactory.providesAppInfoProvider(cRMCoreModule), zencastKnAnalyticsHelper());
    }

    /**
     * Constructor arguments come through newInstance, and the remaining fields are set by
     * injectCRMBullhornDataDownloader. The returned object has its member fields filled only once
     * that second step returns.
     */
    private CRMBullhornDataDownloader cRMBullhornDataDownloader() {
      return injectCRMBullhornDataDownloader(CRMBullhornDataDownloader_Factory.newInstance(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule)));
    }

    /**
     * Validator built from the network contract, message DAO, config provider and
     * placement-to-template contract.
     */
    private LocalNotificationValidator localNotificationValidator() {
      return new LocalNotificationValidator(CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), CRMCoreModule_ProvideCRMMessageDaoFactory.provideCRMMessageDao(cRMCoreModule), CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule), CRMCoreModule_ProvideCRMPlacementToTemplateContractFactory.provideCRMPlacementToTemplateContract(cRMCoreModule));
    }

    /**
     * Transformer needing only the network contract from the module.
     */
    private LocalNotificationTransformer localNotificationTransformer() {
      return new LocalNotificationTransformer(CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule));
    }

    /**
     * Builds its own processor tree, validator and transformer, and also reads the message DAO
     * directly.
     */
    private LocalZencastDeleteApiImpl localZencastDeleteApiImpl() {
      return new LocalZencastDeleteApiImpl(zencastDataProcessor(), localNotificationValidator(), localNotificationTransformer(), CRMCoreModule_ProvideCRMMessageDaoFactory.provideCRMMessageDao(cRMCoreModule));
    }

    /**
     * Read path only: it gets its DAOs and the network contract from the module and builds no
     * processor.
     */
    private LocalZencastReadApiImpl localZencastReadApiImpl() {
      return new LocalZencastReadApiImpl(CRMCoreModule_ProvideCRMMessageDaoFactory.provideCRMMessageDao(cRMCoreModule), CRMCoreModule_ProvideMessageInboxViewDaoFactory.provideMessageInboxViewDao(cRMCoreModule), CRMCoreModule_ProvideDropPlacementViewDaoFactory.provideDropPlacementViewDao(cRMCoreModule), CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory.provideInterstitialPlacementViewDao(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule));
    }

    /**
     * Like the delete API, this builds a separate processor, validator and transformer of its own.
     */
    private LocalZencastUpdateApiImpl localZencastUpdateApiImpl() {
      return new LocalZencastUpdateApiImpl(zencastDataProcessor(), localNotificationValidator(), localNotificationTransformer());
    }

    /**
     * New repository per call, used both by the eager FcmRegistrationHelper in
     * provideFCMRegistrationHelper and by nothing else on the eager side.
     */
    private FCMRepository fCMRepository() {
      return new FCMRepository(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesUserInfoProviderFactory.providesUserInfoProvider(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), CRMCoreModule_ProvidesDeviceInfoProviderFactory.providesDeviceInfoProvider(cRMCoreModule));
    }

    /**
     * One call creates two ZencastDataProcessor trees, one inside the update API and one inside
     * the delete API. It also creates two validators and two transformers, giving six analytics
     * helpers in all across the two processors.
     */
    private LocalZencastApiProvider localZencastApiProvider() {
      return new LocalZencastApiProvider(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), localZencastUpdateApiImpl(), localZencastDeleteApiImpl(), localZencastReadApiImpl());
    }

    /**
     * Receives a PNEligibilityHandler, which carries its own rate-limit and analytics helpers,
     * plus another rate-limit helper and analytics helper passed directly. That makes two of each
     * per consumer.
     */
    private PNScheduleSyncConsumer pNScheduleSyncConsumer() {
      return new PNScheduleSyncConsumer(pNEligibilityHandler(), CRMCoreModule_ProvidePNListenerFactory.providePNListener(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory.provideNotificationDrawerPlacementDao(cRMCoreModule), pNRateLimitHelper(), zencastKnAnalyticsHelper(), CRMCoreModule_ProvidesAppInfoProviderFactory.providesAppInfoProvider(cRMCoreModule), CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule));
    }

    /**
     * Dismissal handler built from module context, Gson, drawer view DAO, network contract and PN
     * listener, plus a new analytics helper.
     */
    private DrawerNotificationDismissalHandler drawerNotificationDismissalHandler() {
      return new DrawerNotificationDismissalHandler(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideNotifDrawerViewDaoFactory.provideNotifDrawerViewDao(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), CRMCoreModule_ProvidePNListenerFactory.providePNListener(cRMCoreModule), zencastKnAnalyticsHelper());
    }

    /**
     * Takes twenty arguments: eighteen come from the module wrappers, and only the
     * ConstraintEvaluationHelper and ZencastKnAnalyticsHelper are built here.
     */
    private CRMDBCleanupHelper cRMDBCleanupHelper() {
      return new CRMDBCleanupHelper(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule), CRMCoreModule_ProvideCRMDaoFactory.provideCRMDao(cRMCoreModule), CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideCRMMessageDaoFactory.provideCRMMessageDao(cRMCoreModule), CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory.provideNotificationDrawerPlacementDao(cRMCoreModule), CRMCoreModule_ProvideDropPlacementDaoFactory.provideDropPlacementDao(cRMCoreModule), CRMCoreModule_ProvideNotifDrawerViewDaoFactory.provideNotifDrawerViewDao(cRMCoreModule), CRMCoreModule_ProvideCRMPlacementDaoFactory.provideCRMPlacementDao(cRMCoreModule), CRMCoreModule_ProvideCRMKillswitchDaoFactory.provideCRMKillswitchDao(cRMCoreModule), CRMCoreModule_ProvideCRMBullhornPointersDaoFactory.provideCRMBullhornPointersDao(cRMCoreModule), constraintEvaluationHelper(), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), zencastKnAnalyticsHelper(), CRMCoreModule_ProvideInterstitialPlacementDaoFactory.provideInterstitialPlacementDao(cRMCoreModule), CRMCoreModule_ProvideInappPlacementDaoFactory.provideInappPlacementDao(cRMCoreModule), CRMCoreModule_ProvideMessageInboxViewDaoFactory.provideMessageInboxViewDao(cRMCoreModule), CRMCoreModule_ProvideDropPlacementViewDaoFactory.provideDropPlacementViewDao(cRMCoreModule), CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory.provideInterstitialPlacementViewDao(cRMCoreModule), CRMCoreModule_ProvidesAppInfoProviderFactory.providesAppInfoProvider(cRMCoreModule));
    }

    /**
     * Each call pairs a new dismissal handler with a new DB cleanup helper.
     */
    private NotificationCleanupProcessor notificationCleanupProcessor() {
      return new NotificationCleanupProcessor(drawerNotificationDismissalHandler(), cRMDBCleanupHelper());
    }

    /**
     * The cleanup processor is built eagerly, while the analytics helper and app info arrive as
     * Lazy values. Each is created on the consumer's first get() and then cached inside that Lazy.
     */
    private CRMSyncAnchorConsumer cRMSyncAnchorConsumer() {
      return new CRMSyncAnchorConsumer(notificationCleanupProcessor(), DoubleCheck.lazy(zencastKnAnalyticsHelperProvider), DoubleCheck.lazy(providesAppInfoProvider));
    }

    /**
     * The module's provideCRMSyncManager wrapper is invoked twice, for the second and last
     * arguments. Whether both arguments are the same object depends on the module.
     */
    private InboxDataApiImpl inboxDataApiImpl() {
      return new InboxDataApiImpl(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideCRMSyncManagerFactory.provideCRMSyncManager(cRMCoreModule), CRMCoreModule_ProvideCRMDaoFactory.provideCRMDao(cRMCoreModule), CRMCoreModule_ProvideMessageInboxViewDaoFactory.provideMessageInboxViewDao(cRMCoreModule), CRMCoreModule_ProvideCRMPlacementDaoFactory.provideCRMPlacementDao(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule), CRMCoreModule_ProvideCRMSyncManagerFactory.provideCRMSyncManager(cRMCoreModule));
    }

    /**
     * Drop events implementation built directly from module values, with no helpers created here.
     */
    private DropEventsApiImpl dropEventsApiImpl() {
      return new DropEventsApiImpl(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideCRMDaoFactory.provideCRMDao(cRMCoreModule), CRMCoreModule_ProvideDropPlacementDaoFactory.provideDropPlacementDao(cRMCoreModule), CRMCoreModule_ProvideDropPlacementViewDaoFactory.provideDropPlacementViewDao(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule));
    }

    /**
     * New helper per call from the config provider and network contract.
     */
    private InterstitialRateLimitingHelper interstitialRateLimitingHelper() {
      return new InterstitialRateLimitingHelper(CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule));
    }

    /**
     * Each handler owns a helper built just for it.
     */
    private InterstitialRateLimitingHandler interstitialRateLimitingHandler() {
      return new InterstitialRateLimitingHandler(interstitialRateLimitingHelper());
    }

    /**
     * Builds its own rate-limiting handler, and gets the interstitial prioritiser and every other
     * dependency from the module.
     */
    private InterstitialDataApiImpl interstitialDataApiImpl() {
      return new InterstitialDataApiImpl(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideCRMSyncManagerFactory.provideCRMSyncManager(cRMCoreModule), CRMCoreModule_ProvideCRMDaoFactory.provideCRMDao(cRMCoreModule), CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory.provideInterstitialPlacementViewDao(cRMCoreModule), CRMCoreModule_ProvideInterstitialPlacementDaoFactory.provideInterstitialPlacementDao(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), interstitialRateLimitingHandler(), CRMCoreModule_ProvideInterstitialPrioritiserFactory.provideInterstitialPrioritiser(cRMCoreModule), CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule));
    }

    /**
     * In-app implementation using only Gson, two in-app DAOs and the config provider from the
     * module.
     */
    private InappApiImpl inappApiImpl() {
      return new InappApiImpl(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideInappPlacementViewDaoFactory.provideInappPlacementViewDao(cRMCoreModule), CRMCoreModule_ProvideInappPlacementDaoFactory.provideInappPlacementDao(cRMCoreModule), CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule));
    }

    /**
     * Each create call captures the provider objects passed to it at that moment, so every
     * provider must be assigned before any line that passes it. Moving the FCMRepository line
     * above the user-info assignment, for example, would hand it null.
     */
    private void initialize(final CRMCoreModule cRMCoreModuleParam) {
      this.provideAnalyticsContractProvider = CRMCoreModule_ProvideAnalyticsContractFactory.create(cRMCoreModuleParam);
      // Depends on the analytics contract provider assigned on the line above.
      this.zencastKnAnalyticsHelperProvider = ZencastKnAnalyticsHelper_Factory.create(provideAnalyticsContractProvider);
      this.providesAppInfoProvider = CRMCoreModule_ProvidesAppInfoProviderFactory.create(cRMCoreModuleParam);
      this.providesContextProvider = CRMCoreModule_ProvidesContextFactory.create(cRMCoreModuleParam);
      this.providesConfigProvider = CRMCoreModule_ProvidesConfigProviderFactory.create(cRMCoreModuleParam);
      this.provideNetworkContractProvider = CRMCoreModule_ProvideNetworkContractFactory.create(cRMCoreModuleParam);
      this.providesUserInfoProvider = CRMCoreModule_ProvidesUserInfoProviderFactory.create(cRMCoreModuleParam);
      this.providesDeviceInfoProvider = CRMCoreModule_ProvidesDeviceInfoProviderFactory.create(cRMCoreModuleParam);
      // Reads the context, user info, network and device info providers, all assigned just above.
      this.fCMRepositoryProvider = FCMRepository_Factory.create(providesContextProvider, providesUserInfoProvider, provideNetworkContractProvider, providesDeviceInfoProvider);
      // Needs fCMRepositoryProvider from the previous line. This provider feeds the Lazy helpers
      // given to receivers and messaging services.
      this.fcmRegistrationHelperProvider = FcmRegistrationHelper_Factory.create(providesContextProvider, providesConfigProvider, provideAnalyticsContractProvider, provideNetworkContractProvider, fCMRepositoryProvider);
      // Gson is wired only here, after the FCM chain, because none of the FCM providers above take
      // it.
      this.providesGsonProvider = CRMCoreModule_ProvidesGsonFactory.create(cRMCoreModuleParam);
      this.provideCRMMessageDaoProvider = CRMCoreModule_ProvideCRMMessageDaoFactory.create(cRMCoreModuleParam);
      this.messageSourceConverterProvider = MessageSourceConverter_Factory.create(providesGsonProvider);
      this.messageDestinationConverterProvider = MessageDestinationConverter_Factory.create(providesGsonProvider);
      this.messagePropertiesConverterProvider = MessagePropertiesConverter_Factory.create(providesGsonProvider);
      this.messageMetaConverterProvider = MessageMetaConverter_Factory.create(providesGsonProvider);
      // Requires all four converter providers and the analytics helper provider to be assigned
      // already.
      this.zencastDataDBHandlerProvider = ZencastDataDBHandler_Factory.create(providesContextProvider, providesGsonProvider, provideCRMMessageDaoProvider, messageSourceConverterProvider, messageDestinationConverterProvider, messagePropertiesConverterProvider, messageMetaConverterProvider, provideNetworkContractProvider, provideAnalyticsContractProvider, zencastKnAnalyticsHelperProvider, providesAppInfoProvider);
      this.provideCRMKillswitchDaoProvider = CRMCoreModule_ProvideCRMKillswitchDaoFactory.create(cRMCoreModuleParam);
      this.provideNotificationDrawerPlacementDaoProvider = CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory.create(cRMCoreModuleParam);
      this.provideInterstitialPlacementDaoProvider = CRMCoreModule_ProvideInterstitialPlacementDaoFactory.create(cRMCoreModuleParam);
      // The message DAO provider it uses was assigned earlier, while creating the DB handler
      // chain.
      this.zencastKillSwitchProcessorProvider = ZencastKillSwitchProcessor_Factory.create(provideCRMKillswitchDaoProvider, provideCRMMessageDaoProvider, provideNotificationDrawerPlacementDaoProvider, provideInterstitialPlacementDaoProvider, providesContextProvider, provideAnalyticsContractProvider);
      this.provideNotifDrawerViewDaoProvider = CRMCoreModule_ProvideNotifDrawerViewDaoFactory.create(cRMCoreModuleParam);
      this.providePNListenerProvider = CRMCoreModule_ProvidePNListenerFactory.create(cRMCoreModuleParam);
      // Consumes the kill-switch processor provider just created, along with the drawer DAOs and
      // PN listener.
      this.zencastSilentPnConsumerProvider = ZencastSilentPnConsumer_Factory.create(providesGsonProvider, zencastKillSwitchProcessorProvider, provideNotificationDrawerPlacementDaoProvider, provideNotifDrawerViewDaoProvider, providePNListenerProvider);
      // Chains the silent-PN consumer into the sync handler; this is the second input of the
      // processor provider.
      this.zencastDataSyncHandlerProvider = ZencastDataSyncHandler_Factory.create(providesContextProvider, providesGsonProvider, zencastSilentPnConsumerProvider, providePNListenerProvider);
      this.provideCRMPlacementDaoProvider = CRMCoreModule_ProvideCRMPlacementDaoFactory.create(cRMCoreModuleParam);
      this.provideInappPlacementDaoProvider = CRMCoreModule_ProvideInappPlacementDaoFactory.create(cRMCoreModuleParam);
      this.provideCRMPlacementToTemplateContractProvider = CRMCoreModule_ProvideCRMPlacementToTemplateContractFactory.create(cRMCoreModuleParam);
      // The placement-to-template contract provider must be set on the line above.
      this.constraintEvaluationHelperProvider = ConstraintEvaluationHelper_Factory.create(providesContextProvider, providesGsonProvider, provideCRMPlacementToTemplateContractProvider);
      this.provideDropPlacementDaoProvider = CRMCoreModule_ProvideDropPlacementDaoFactory.create(cRMCoreModuleParam);
      this.provideDropPlacementViewDaoProvider = CRMCoreModule_ProvideDropPlacementViewDaoFactory.create(cRMCoreModuleParam);
      this.pNRateLimitHelperProvider = PNRateLimitHelper_Factory.create(providesConfigProvider, provideNetworkContractProvider);
      this.tenantCallbackHelperProvider = TenantCallbackHelper_Factory.create(providesContextProvider);
      // Uses the rate-limit helper and tenant callback providers from the two lines above.
      this.pNEligibilityHandlerProvider = PNEligibilityHandler_Factory.create(providesConfigProvider, providesGsonProvider, provideNotifDrawerViewDaoProvider, pNRateLimitHelperProvider, zencastKnAnalyticsHelperProvider, provideNetworkContractProvider, tenantCallbackHelperProvider, providesAppInfoProvider);
      this.provideInterstitialPlacementViewDaoProvider = CRMCoreModule_ProvideInterstitialPlacementViewDaoFactory.create(cRMCoreModuleParam);
      // Needs nineteen providers, so it sits after every one of them, including the interstitial
      // placement view DAO assigned just before.
      this.placementHandlerFactoryProvider = PlacementHandlerFactory_Factory.create(providesContextProvider, providesGsonProvider, providesConfigProvider, provideCRMPlacementDaoProvider, provideInterstitialPlacementDaoProvider, provideInappPlacementDaoProvider, constraintEvaluationHelperProvider, provideNotificationDrawerPlacementDaoProvider, provideNotifDrawerViewDaoProvider, provideDropPlacementDaoProvider, provideDropPlacementViewDaoProvider, pNRateLimitHelperProvider, provideAnalyticsContractProvider, zencastKnAnalyticsHelperProvider, pNEligibilityHandlerProvider, provideNetworkContractProvider, providePNListenerProvider, providesAppInfoProvider, provideInterstitialPlacementViewDaoProvider);
      this.zencastDataPlacementHandlerProvider = ZencastDataPlacementHandler_Factory.create(placementHandlerFactoryProvider);
      // Last link of the chain; it can only be created once the DB, sync and placement handler
      // providers all exist.
      this.zencastDataProcessorProvider = ZencastDataProcessor_Factory.create(zencastDataDBHandlerProvider, zencastDataSyncHandlerProvider, zencastDataPlacementHandlerProvider);
      // The two listener providers have no dependencies, so their position only needs to come
      // before the messaging-service injection.
      this.provideFCMDataListenerProvider = CRMCoreModule_ProvideFCMDataListenerFactory.create(cRMCoreModuleParam);
      this.provideFCMTokenRefreshListenerProvider = CRMCoreModule_ProvideFCMTokenRefreshListenerFactory.create(cRMCoreModuleParam);
    }

    /**
     * Calls the module method directly rather than through a static wrapper, and returns whatever
     * the module returns.
     */
    @Override
    public TemplateConverter getTemplateConverter() {
      return cRMCoreModule.provideTemplateConverter();
    }

    /**
     * Same direct pass-through to the module as the template converter.
     */
    @Override
    public TemplateUIConverter getTemplateUIConverter() {
      return cRMCoreModule.provideTemplateUIConverter();
    }

    /**
     * Eager path: every call builds a new FcmRegistrationHelper with a new FCMRepository. This is
     * separate from the helpers created lazily through fcmRegistrationHelperProvider.
     */
    @Override
    public FcmRegistrationHelper provideFCMRegistrationHelper() {
      return new FcmRegistrationHelper(CRMCoreModule_ProvidesContextFactory.providesContext(cRMCoreModule), CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule), CRMCoreModule_ProvideAnalyticsContractFactory.provideAnalyticsContract(cRMCoreModule), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule), fCMRepository());
    }

    /**
     * Returns a new LocalZencastApiProvider per call, with its own update, delete and read
     * implementations.
     */
    @Override
    public LocalZencastApi provideLocalZencastApi() {
      return localZencastApiProvider();
    }

    /**
     * Constructor arguments are built eagerly, then the FCM helper is set lazily.
     * notificationCleanupProcessor() runs twice, once directly and once inside
     * cRMSyncAnchorConsumer(), so the receiver holds two separate cleanup processors.
     * provideRawZencastProcessor() adds a full processor tree.
     */
    @Override
    public CRMApplicationStateReceiver provideCRMApplicationStateReceiver() {
      return injectCRMApplicationStateReceiver(CRMApplicationStateReceiver_Factory.newInstance(pNScheduleSyncConsumer(), cRMSyncAnchorConsumer(), notificationCleanupProcessor(), CRMCoreModule_ProvideZencastBoltDataProviderFactory.provideZencastBoltDataProvider(cRMCoreModule), provideRawZencastProcessor()));
    }

    /**
     * Calls the eager FCM helper accessor, so each consumer gets a freshly built helper and
     * repository, along with a new DB cleanup helper.
     */
    @Override
    public CRMUserLoginStateConsumer provideUserLoginStateConsumer() {
      return new CRMUserLoginStateConsumer(provideFCMRegistrationHelper(), cRMDBCleanupHelper());
    }

    /**
     * New inbox implementation on every call.
     */
    @Override
    public InboxDataApi provideInboxDataApi() {
      return inboxDataApiImpl();
    }

    /**
     * Unlike the other data APIs, the drawer API comes straight from the module; no implementation
     * is constructed here.
     */
    @Override
    public DrawerEventsApi provideDrawerEventsApi() {
      return CRMCoreModule_ProvidesDrawerApiFactory.providesDrawerApi(cRMCoreModule);
    }

    /**
     * New drop events implementation per call.
     */
    @Override
    public DropEventsApi provideDropEventsApi() {
      return dropEventsApiImpl();
    }

    /**
     * New interstitial implementation per call, with its own rate-limiting handler.
     */
    @Override
    public InterstitialDataApi provideInterstitialDataApi() {
      return interstitialDataApiImpl();
    }

    /**
     * New in-app implementation per call.
     */
    @Override
    public InappApi provideInappDataApi() {
      return inappApiImpl();
    }

    /**
     * Every call builds a complete ZencastDataProcessor tree, including three analytics helpers,
     * and gets Gson, analytics, app info and the network contract from the module.
     */
    @Override
    public RawZencastDataProcessor provideRawZencastProcessor() {
      return new RawZencastDataProcessor(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideAnalyticsContractFactory.provideAnalyticsContract(cRMCoreModule), CRMCoreModule_ProvidesAppInfoProviderFactory.providesAppInfoProvider(cRMCoreModule), zencastDataProcessor(), CRMCoreModule_ProvideNetworkContractFactory.provideNetworkContract(cRMCoreModule));
    }

    /**
     * Processor built only from the module's config provider.
     */
    @Override
    public CRMNotificationsConfigProcessor provideCRMNotificationsConfigProcessor() {
      return new CRMNotificationsConfigProcessor(CRMCoreModule_ProvidesConfigProviderFactory.providesConfigProvider(cRMCoreModule));
    }

    /**
     * Builds its own kill-switch processor, and also gets the interstitial listener from the
     * module, which no other accessor here uses.
     */
    @Override
    public ZencastKSInstructionHandler provideKSInstructionHandler() {
      return new ZencastKSInstructionHandler(CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule), CRMCoreModule_ProvideNotificationDrawerPlacementDaoFactory.provideNotificationDrawerPlacementDao(cRMCoreModule), CRMCoreModule_ProvideInterstitialPlacementDaoFactory.provideInterstitialPlacementDao(cRMCoreModule), CRMCoreModule_ProvideNotifDrawerViewDaoFactory.provideNotifDrawerViewDao(cRMCoreModule), zencastKillSwitchProcessor(), CRMCoreModule_ProvidePNListenerFactory.providePNListener(cRMCoreModule), CRMCoreModule_ProvideInterstitialListenerFactory.provideInterstitialListener(cRMCoreModule));
    }

    /**
     * Fills fields of an instance the caller created and owns. Each call builds a new downloader
     * for it.
     */
    @Override
    public void inject(CRMBullhornSyncManager cRMBullhornSyncManager) {
      injectCRMBullhornSyncManager(cRMBullhornSyncManager);
    }

    /**
     * Sets every field as a Lazy, so nothing behind these fields is constructed until the service
     * first calls get() on it.
     */
    @Override
    public void inject(PhonePeFirebaseMessagingService phonePeFirebaseMessagingService) {
      injectPhonePeFirebaseMessagingService(phonePeFirebaseMessagingService);
    }

    /**
     * The data processor field receives a new BullhornToZencastDataProcessor, which carries its
     * own full ZencastDataProcessor tree.
     */
    private CRMBullhornDataDownloader injectCRMBullhornDataDownloader(
        CRMBullhornDataDownloader instance) {
      CRMBullhornDataDownloader_MembersInjector.injectBullhornSyncApiContract(instance, CRMCoreModule_ProvidesBullhornSyncApiFactory.providesBullhornSyncApi(cRMCoreModule));
      CRMBullhornDataDownloader_MembersInjector.injectMessageProviderApiContract(instance, CRMCoreModule_ProvidesBullhornMessageProviderApiFactory.providesBullhornMessageProviderApi(cRMCoreModule));
      CRMBullhornDataDownloader_MembersInjector.injectTopicApiContract(instance, CRMCoreModule_ProvidesBullhornTopicApiFactory.providesBullhornTopicApi(cRMCoreModule));
      CRMBullhornDataDownloader_MembersInjector.injectDataProcessor(instance, bullhornToZencastDataProcessor());
      CRMBullhornDataDownloader_MembersInjector.injectCrmSyncPointerDao(instance, CRMCoreModule_ProvideCRMBullhornPointersDaoFactory.provideCRMBullhornPointersDao(cRMCoreModule));
      CRMBullhornDataDownloader_MembersInjector.injectGson(instance, CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule));
      return instance;
    }

    /**
     * The helper is wrapped in a new Lazy here, so it is built on the receiver's first get() and
     * then kept by that Lazy.
     */
    private CRMApplicationStateReceiver injectCRMApplicationStateReceiver(
        CRMApplicationStateReceiver instance) {
      CRMApplicationStateReceiver_MembersInjector.injectFcmRegistrationHelper(instance, DoubleCheck.lazy(fcmRegistrationHelperProvider));
      return instance;
    }

    /**
     * Each injection triggers a full downloader construction, including its member injection,
     * before setting Gson and analytics on the manager.
     */
    private CRMBullhornSyncManager injectCRMBullhornSyncManager(CRMBullhornSyncManager instance) {
      CRMBullhornSyncManager_MembersInjector.injectCrmBullhornSyncApis(instance, cRMBullhornDataDownloader());
      CRMBullhornSyncManager_MembersInjector.injectGson(instance, CRMCoreModule_ProvidesGsonFactory.providesGson(cRMCoreModule));
      CRMBullhornSyncManager_MembersInjector.injectAnalyticsContract(instance, CRMCoreModule_ProvideAnalyticsContractFactory.provideAnalyticsContract(cRMCoreModule));
      return instance;
    }

    /**
     * Each of the nine fields gets its own Lazy, so values are built independently on first access
     * and then cached per field.
     */
    private PhonePeFirebaseMessagingService injectPhonePeFirebaseMessagingService(
        PhonePeFirebaseMessagingService instance) {
      PhonePeFirebaseMessagingService_MembersInjector.injectAnalyticsContract(instance, DoubleCheck.lazy(provideAnalyticsContractProvider));
      PhonePeFirebaseMessagingService_MembersInjector.injectGson(instance, DoubleCheck.lazy(providesGsonProvider));
      // The raw Provider cast drops the ZencastDataProcessor type argument before wrapping, so the
      // resulting Lazy passes into the injector through an unchecked conversion.
      PhonePeFirebaseMessagingService_MembersInjector.injectZencastDataProcessorApi(instance, DoubleCheck.lazy((Provider) zencastDataProcessorProvider));
      PhonePeFirebaseMessagingService_MembersInjector.injectFcmRegistrationHelper(instance, DoubleCheck.lazy(fcmRegistrationHelperProvider));
      PhonePeFirebaseMessagingService_MembersInjector.injectAppInfoProvider(instance, DoubleCheck.lazy(providesAppInfoProvider));
      PhonePeFirebaseMessagingService_MembersInjector.injectUserInfoProvider(instance, DoubleCheck.lazy(providesUserInfoProvider));
      PhonePeFirebaseMessagingService_MembersInjector.injectFcmDataListener(instance, DoubleCheck.lazy(provideFCMDataListenerProvider));
      PhonePeFirebaseMessagingService_MembersInjector.injectFcmTokenRefreshListener(instance, DoubleCheck.lazy(provideFCMTokenRefreshListenerProvider));
      PhonePeFirebaseMessagingService_MembersInjector.injectZencastKnAnalyticsHelper(instance, DoubleCheck.lazy(zencastKnAnalyticsHelperProvider));
      return instance;
    }
  }

  /**
   * Collects the one required module; a builder can be reused, and each build() creates a separate
   * component.
   */
  public static final class Builder {
    private CRMCoreModule cRMCoreModule;

    private Builder() {
    }

    /**
     * Replaces any module set earlier and returns the same builder for chaining.
     */
    public Builder cRMCoreModule(CRMCoreModule cRMCoreModule) {
      // Dagger's checkNotNull throws NullPointerException on null, so a null module is rejected
      // here rather than at build().
      this.cRMCoreModule = Preconditions.checkNotNull(cRMCoreModule);
      return this;
    }

    /**
     * Each call creates a new component with its own provider chain, sharing only the module
     * instance.
     */
    public CRMCoreComponent build() {
      // Throws IllegalStateException when cRMCoreModule() was never called on this builder.
      Preconditions.checkBuilderRequirement(cRMCoreModule, CRMCoreModule.class);
      return new CRMCoreComponentImpl(cRMCoreModule);
    }
  }
}
