/*
 * Builds ZencastKillSwitchProcessor instances from six injected dependencies: four database DAOs,
 * an Android Context and an analytics manager. The factory holds one Provider per dependency and
 * resolves them only inside get(), so creating the factory builds no DAO or context. Each get()
 * fetches all six values and hands them to newInstance, which calls the processor constructor in a
 * fixed argument order. No processor is cached, so each get() call returns a new processor.
 */
package com.valdano.crm.core.killswitch;

import android.content.Context;

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.crm.db.dao.CRMKillswitchDao;
import com.valdano.crm.db.dao.CRMMessageDao;
import com.valdano.crm.db.dao.InterstitialPlacementDao;
import com.valdano.crm.db.dao.NotificationDrawerPlacementDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZencastKillSwitchProcessor_Factory implements Factory<ZencastKillSwitchProcessor> {
  /**
   * One provider per constructor parameter, kept for the life of the factory.
   */
  private final Provider<CRMKillswitchDao> crmKillswitchDaoProvider;

  private final Provider<CRMMessageDao> crmMessageDaoProvider;

  private final Provider<NotificationDrawerPlacementDao> drawerPlacementDaoProvider;

  private final Provider<InterstitialPlacementDao> interstitialPlacementDaoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsManagerContract> analyticsContractProvider;

  public ZencastKillSwitchProcessor_Factory(Provider<CRMKillswitchDao> crmKillswitchDaoProvider,
      Provider<CRMMessageDao> crmMessageDaoProvider,
      Provider<NotificationDrawerPlacementDao> drawerPlacementDaoProvider,
      Provider<InterstitialPlacementDao> interstitialPlacementDaoProvider,
      Provider<Context> contextProvider, Provider<AnalyticsManagerContract> analyticsContractProvider) {
    this.crmKillswitchDaoProvider = crmKillswitchDaoProvider;
    this.crmMessageDaoProvider = crmMessageDaoProvider;
    this.drawerPlacementDaoProvider = drawerPlacementDaoProvider;
    this.interstitialPlacementDaoProvider = interstitialPlacementDaoProvider;
    this.contextProvider = contextProvider;
    this.analyticsContractProvider = analyticsContractProvider;
  }

  @Override
  public ZencastKillSwitchProcessor get() {
    // The providers are read left to right in constructor parameter order. If any provider throws,
    // the build stops before a processor exists.
    return newInstance(crmKillswitchDaoProvider.get(), crmMessageDaoProvider.get(), drawerPlacementDaoProvider.get(), interstitialPlacementDaoProvider.get(), contextProvider.get(), analyticsContractProvider.get());
  }

  /**
   * Works the same as the constructor, for callers that want a static entry point.
   */
  public static ZencastKillSwitchProcessor_Factory create(
      Provider<CRMKillswitchDao> crmKillswitchDaoProvider,
      Provider<CRMMessageDao> crmMessageDaoProvider,
      Provider<NotificationDrawerPlacementDao> drawerPlacementDaoProvider,
      Provider<InterstitialPlacementDao> interstitialPlacementDaoProvider,
      Provider<Context> contextProvider, Provider<AnalyticsManagerContract> analyticsContractProvider) {
    return new ZencastKillSwitchProcessor_Factory(crmKillswitchDaoProvider, crmMessageDaoProvider, drawerPlacementDaoProvider, interstitialPlacementDaoProvider, contextProvider, analyticsContractProvider);
  }

  /**
   * Lets code that already holds the six dependencies build a processor without wrapping them in
   * providers. Unlike the module factories, it applies no null checks.
   */
  public static ZencastKillSwitchProcessor newInstance(CRMKillswitchDao crmKillswitchDao,
      CRMMessageDao crmMessageDao, NotificationDrawerPlacementDao drawerPlacementDao,
      InterstitialPlacementDao interstitialPlacementDao, Context context,
      AnalyticsManagerContract analyticsContract) {
    return new ZencastKillSwitchProcessor(crmKillswitchDao, crmMessageDao, drawerPlacementDao, interstitialPlacementDao, context, analyticsContract);
  }
}
