/*
 * Builds PNEligibilityHandler objects from eight providers: config, Gson, the notification drawer
 * view DAO, the rate-limit helper, the analytics helper, the network contract, the tenant callback
 * helper and app info. The constructor and create only store the providers. get resolves all of
 * them in constructor order and passes the values to newInstance, which calls the handler's
 * constructor. Two of these inputs have matching factories in this document:
 * PNRateLimitHelper_Factory and TenantCallbackHelper_Factory each return the type their provider
 * needs here.
 */
package com.valdano.crm.core.placement.drawer.ratelimit;

import com.google.gson.Gson;
import com.valdano.crm.contract.CRMNetworkContract;
import com.valdano.crm.contract.InfoProvider;
import com.valdano.crm.core.ZencastKnAnalyticsHelper;
import com.valdano.crm.core.datasource.config.CRMConfigProvider;
import com.valdano.crm.core.placement.drawer.TenantCallbackHelper;
import com.valdano.crm.db.dao.NotificationDrawerViewDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PNEligibilityHandler_Factory implements Factory<PNEligibilityHandler> {
  private final Provider<CRMConfigProvider> configProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<NotificationDrawerViewDao> viewDaoProvider;

  /**
   * The rate-limit helper arrives through a provider, so whether the handler shares an instance
   * with PlacementHandlerFactory depends on what that provider returns, not on this class.
   */
  private final Provider<PNRateLimitHelper> pnRateLimitHelperProvider;

  private final Provider<ZencastKnAnalyticsHelper> knAnalyticsHelperProvider;

  private final Provider<CRMNetworkContract> networkContractProvider;

  /**
   * TenantCallbackHelper_Factory is itself a Provider<TenantCallbackHelper>, so it can fill this
   * slot directly.
   */
  private final Provider<TenantCallbackHelper> tenantCallbackHelperProvider;

  private final Provider<InfoProvider.AppInfo> appInfoProvider;

  public PNEligibilityHandler_Factory(Provider<CRMConfigProvider> configProvider,
      Provider<Gson> gsonProvider, Provider<NotificationDrawerViewDao> viewDaoProvider,
      Provider<PNRateLimitHelper> pnRateLimitHelperProvider,
      Provider<ZencastKnAnalyticsHelper> knAnalyticsHelperProvider,
      Provider<CRMNetworkContract> networkContractProvider,
      Provider<TenantCallbackHelper> tenantCallbackHelperProvider,
      Provider<InfoProvider.AppInfo> appInfoProvider) {
    // The providers are only stored here; nothing is resolved or checked until get.
    this.configProvider = configProvider;
    this.gsonProvider = gsonProvider;
    this.viewDaoProvider = viewDaoProvider;
    this.pnRateLimitHelperProvider = pnRateLimitHelperProvider;
    this.knAnalyticsHelperProvider = knAnalyticsHelperProvider;
    this.networkContractProvider = networkContractProvider;
    this.tenantCallbackHelperProvider = tenantCallbackHelperProvider;
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public PNEligibilityHandler get() {
    // The providers are called left to right, once each per get, and a new PNEligibilityHandler is
    // built each time. An exception from any provider stops the remaining calls.
    return newInstance(configProvider.get(), gsonProvider.get(), viewDaoProvider.get(), pnRateLimitHelperProvider.get(), knAnalyticsHelperProvider.get(), networkContractProvider.get(), tenantCallbackHelperProvider.get(), appInfoProvider.get());
  }

  public static PNEligibilityHandler_Factory create(Provider<CRMConfigProvider> configProvider,
      Provider<Gson> gsonProvider, Provider<NotificationDrawerViewDao> viewDaoProvider,
      Provider<PNRateLimitHelper> pnRateLimitHelperProvider,
      Provider<ZencastKnAnalyticsHelper> knAnalyticsHelperProvider,
      Provider<CRMNetworkContract> networkContractProvider,
      Provider<TenantCallbackHelper> tenantCallbackHelperProvider,
      Provider<InfoProvider.AppInfo> appInfoProvider) {
    return new PNEligibilityHandler_Factory(configProvider, gsonProvider, viewDaoProvider, pnRateLimitHelperProvider, knAnalyticsHelperProvider, networkContractProvider, tenantCallbackHelperProvider, appInfoProvider);
  }

  /**
   * Direct construction from resolved values. Arguments are positional, so they must stay in step
   * with the PNEligibilityHandler constructor.
   */
  public static PNEligibilityHandler newInstance(CRMConfigProvider configProvider, Gson gson,
      NotificationDrawerViewDao viewDao, PNRateLimitHelper pnRateLimitHelper,
      ZencastKnAnalyticsHelper knAnalyticsHelper, CRMNetworkContract networkContract,
      TenantCallbackHelper tenantCallbackHelper, InfoProvider.AppInfo appInfo) {
    return new PNEligibilityHandler(configProvider, gson, viewDao, pnRateLimitHelper, knAnalyticsHelper, networkContract, tenantCallbackHelper, appInfo);
  }
}
