/*
 * Builds PlacementHandlerFactory objects from nineteen injected providers, one for each
 * constructor argument: context, Gson, config, the placement and view DAOs, the rate-limit and
 * eligibility helpers, analytics, network, delivery listener and app info. The constructor and
 * create only store the providers. Each call to get resolves every provider and hands the results
 * to newInstance, which calls the PlacementHandlerFactory constructor. Because nothing is resolved
 * until get, a missing or failing dependency shows up only when an instance is requested, not when
 * this factory is built.
 */
package com.valdano.crm.core.placement;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.crm.contract.CRMNetworkContract;
import com.valdano.crm.contract.InfoProvider;
import com.valdano.crm.contract.PNDeliveryListener;
import com.valdano.crm.core.ConstraintEvaluationHelper;
import com.valdano.crm.core.ZencastKnAnalyticsHelper;
import com.valdano.crm.core.datasource.config.CRMConfigProvider;
import com.valdano.crm.core.placement.drawer.ratelimit.PNEligibilityHandler;
import com.valdano.crm.core.placement.drawer.ratelimit.PNRateLimitHelper;
import com.valdano.crm.db.dao.DropPlacementDao;
import com.valdano.crm.db.dao.DropPlacementViewDao;
import com.valdano.crm.db.dao.InappPlacementDao;
import com.valdano.crm.db.dao.InterstitialPlacementDao;
import com.valdano.crm.db.dao.InterstitialPlacementViewDao;
import com.valdano.crm.db.dao.MessagePlacementDao;
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao;
import com.valdano.crm.db.dao.NotificationDrawerViewDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory extends the javax.inject Provider interface, so this class can be passed anywhere a
 * Provider<PlacementHandlerFactory> is expected, including into other factories' constructors.
 */
public final class PlacementHandlerFactory_Factory implements Factory<PlacementHandlerFactory> {
  /**
   * Every field holds a provider rather than a resolved value, so each get can see whatever its
   * provider returns at that moment, whether a shared or a fresh object.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * This field is a Provider of CRMConfigProvider, so one get call is needed to reach the config
   * provider itself; the newInstance parameter with the same name is already the resolved object.
   */
  private final Provider<CRMConfigProvider> crmConfigProvider;

  /**
   * Despite the generic name, this provider supplies the MessagePlacementDao, the fourth
   * constructor argument.
   */
  private final Provider<MessagePlacementDao> placementDaoProvider;

  private final Provider<InterstitialPlacementDao> interstitialPlacementDaoProvider;

  private final Provider<InappPlacementDao> inappPlacementDaoProvider;

  private final Provider<ConstraintEvaluationHelper> constraintEvaluationHelperProvider;

  private final Provider<NotificationDrawerPlacementDao> notifDrawerPlacementDaoProvider;

  private final Provider<NotificationDrawerViewDao> notificationDrawerViewDaoProvider;

  private final Provider<DropPlacementDao> dropPlacementDaoProvider;

  private final Provider<DropPlacementViewDao> dropPlacementViewDaoProvider;

  /**
   * The rate-limit helper and the eligibility handler below can come from
   * PNRateLimitHelper_Factory and PNEligibilityHandler_Factory, whose get methods return exactly
   * these types.
   */
  private final Provider<PNRateLimitHelper> rateLimitHelperProvider;

  private final Provider<AnalyticsManagerContract> analyticsContractProvider;

  private final Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider;

  private final Provider<PNEligibilityHandler> pnEligibilityHandlerProvider;

  private final Provider<CRMNetworkContract> crmNetworkContractProvider;

  private final Provider<PNDeliveryListener> pnDeliveryListenerProvider;

  private final Provider<InfoProvider.AppInfo> appInfoProvider;

  /**
   * This DAO comes last even though the other interstitial DAO is fifth, because field and
   * argument order follow the constructor's positions, not any grouping by placement kind.
   */
  private final Provider<InterstitialPlacementViewDao> interstitialPlacementViewDaoProvider;

  public PlacementHandlerFactory_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<CRMConfigProvider> crmConfigProvider,
      Provider<MessagePlacementDao> placementDaoProvider,
      Provider<InterstitialPlacementDao> interstitialPlacementDaoProvider,
      Provider<InappPlacementDao> inappPlacementDaoProvider,
      Provider<ConstraintEvaluationHelper> constraintEvaluationHelperProvider,
      Provider<NotificationDrawerPlacementDao> notifDrawerPlacementDaoProvider,
      Provider<NotificationDrawerViewDao> notificationDrawerViewDaoProvider,
      Provider<DropPlacementDao> dropPlacementDaoProvider,
      Provider<DropPlacementViewDao> dropPlacementViewDaoProvider,
      Provider<PNRateLimitHelper> rateLimitHelperProvider,
      Provider<AnalyticsManagerContract> analyticsContractProvider,
      Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider,
      Provider<PNEligibilityHandler> pnEligibilityHandlerProvider,
      Provider<CRMNetworkContract> crmNetworkContractProvider,
      Provider<PNDeliveryListener> pnDeliveryListenerProvider,
      Provider<InfoProvider.AppInfo> appInfoProvider,
      Provider<InterstitialPlacementViewDao> interstitialPlacementViewDaoProvider) {
    // Assignments only, with no null checks; a null provider is stored as is and throws a
    // NullPointerException at the first get.
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.crmConfigProvider = crmConfigProvider;
    this.placementDaoProvider = placementDaoProvider;
    this.interstitialPlacementDaoProvider = interstitialPlacementDaoProvider;
    this.inappPlacementDaoProvider = inappPlacementDaoProvider;
    this.constraintEvaluationHelperProvider = constraintEvaluationHelperProvider;
    this.notifDrawerPlacementDaoProvider = notifDrawerPlacementDaoProvider;
    this.notificationDrawerViewDaoProvider = notificationDrawerViewDaoProvider;
    this.dropPlacementDaoProvider = dropPlacementDaoProvider;
    this.dropPlacementViewDaoProvider = dropPlacementViewDaoProvider;
    this.rateLimitHelperProvider = rateLimitHelperProvider;
    this.analyticsContractProvider = analyticsContractProvider;
    this.zencastKnAnalyticsHelperProvider = zencastKnAnalyticsHelperProvider;
    this.pnEligibilityHandlerProvider = pnEligibilityHandlerProvider;
    this.crmNetworkContractProvider = crmNetworkContractProvider;
    this.pnDeliveryListenerProvider = pnDeliveryListenerProvider;
    this.appInfoProvider = appInfoProvider;
    this.interstitialPlacementViewDaoProvider = interstitialPlacementViewDaoProvider;
  }

  @Override
  public PlacementHandlerFactory get() {
    // Java evaluates the arguments left to right, so the providers are called in constructor
    // order, once each per get. If one throws, the later ones are never called and no
    // PlacementHandlerFactory is built. Each successful get constructs a new
    // PlacementHandlerFactory.
    return newInstance(contextProvider.get(), gsonProvider.get(), crmConfigProvider.get(), placementDaoProvider.get(), interstitialPlacementDaoProvider.get(), inappPlacementDaoProvider.get(), constraintEvaluationHelperProvider.get(), notifDrawerPlacementDaoProvider.get(), notificationDrawerViewDaoProvider.get(), dropPlacementDaoProvider.get(), dropPlacementViewDaoProvider.get(), rateLimitHelperProvider.get(), analyticsContractProvider.get(), zencastKnAnalyticsHelperProvider.get(), pnEligibilityHandlerProvider.get(), crmNetworkContractProvider.get(), pnDeliveryListenerProvider.get(), appInfoProvider.get(), interstitialPlacementViewDaoProvider.get());
  }

  /**
   * Static entry point that is equivalent to the public constructor; it takes the same nineteen
   * providers in the same order.
   */
  public static PlacementHandlerFactory_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<CRMConfigProvider> crmConfigProvider,
      Provider<MessagePlacementDao> placementDaoProvider,
      Provider<InterstitialPlacementDao> interstitialPlacementDaoProvider,
      Provider<InappPlacementDao> inappPlacementDaoProvider,
      Provider<ConstraintEvaluationHelper> constraintEvaluationHelperProvider,
      Provider<NotificationDrawerPlacementDao> notifDrawerPlacementDaoProvider,
      Provider<NotificationDrawerViewDao> notificationDrawerViewDaoProvider,
      Provider<DropPlacementDao> dropPlacementDaoProvider,
      Provider<DropPlacementViewDao> dropPlacementViewDaoProvider,
      Provider<PNRateLimitHelper> rateLimitHelperProvider,
      Provider<AnalyticsManagerContract> analyticsContractProvider,
      Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider,
      Provider<PNEligibilityHandler> pnEligibilityHandlerProvider,
      Provider<CRMNetworkContract> crmNetworkContractProvider,
      Provider<PNDeliveryListener> pnDeliveryListenerProvider,
      Provider<InfoProvider.AppInfo> appInfoProvider,
      Provider<InterstitialPlacementViewDao> interstitialPlacementViewDaoProvider) {
    return new PlacementHandlerFactory_Factory(contextProvider, gsonProvider, crmConfigProvider, placementDaoProvider, interstitialPlacementDaoProvider, inappPlacementDaoProvider, constraintEvaluationHelperProvider, notifDrawerPlacementDaoProvider, notificationDrawerViewDaoProvider, dropPlacementDaoProvider, dropPlacementViewDaoProvider, rateLimitHelperProvider, analyticsContractProvider, zencastKnAnalyticsHelperProvider, pnEligibilityHandlerProvider, crmNetworkContractProvider, pnDeliveryListenerProvider, appInfoProvider, interstitialPlacementViewDaoProvider);
  }

  /**
   * Lets a caller that already holds resolved values build a PlacementHandlerFactory directly,
   * without any providers.
   */
  public static PlacementHandlerFactory newInstance(Context context, Gson gson,
      CRMConfigProvider crmConfigProvider, MessagePlacementDao placementDao,
      InterstitialPlacementDao interstitialPlacementDao, InappPlacementDao inappPlacementDao,
      ConstraintEvaluationHelper constraintEvaluationHelper,
      NotificationDrawerPlacementDao notifDrawerPlacementDao,
      NotificationDrawerViewDao notificationDrawerViewDao, DropPlacementDao dropPlacementDao,
      DropPlacementViewDao dropPlacementViewDao, PNRateLimitHelper rateLimitHelper,
      AnalyticsManagerContract analyticsContract, ZencastKnAnalyticsHelper zencastKnAnalyticsHelper,
      PNEligibilityHandler pnEligibilityHandler, CRMNetworkContract crmNetworkContract,
      PNDeliveryListener pnDeliveryListener, InfoProvider.AppInfo appInfo,
      InterstitialPlacementViewDao interstitialPlacementViewDao) {
    // Arguments are passed purely by position, so adding, removing or reordering a constructor
    // parameter of PlacementHandlerFactory requires the same change here, in get, in create and in
    // the field list.
    return new PlacementHandlerFactory(context, gson, crmConfigProvider, placementDao, interstitialPlacementDao, inappPlacementDao, constraintEvaluationHelper, notifDrawerPlacementDao, notificationDrawerViewDao, dropPlacementDao, dropPlacementViewDao, rateLimitHelper, analyticsContract, zencastKnAnalyticsHelper, pnEligibilityHandler, crmNetworkContract, pnDeliveryListener, appInfo, interstitialPlacementViewDao);
  }
}
