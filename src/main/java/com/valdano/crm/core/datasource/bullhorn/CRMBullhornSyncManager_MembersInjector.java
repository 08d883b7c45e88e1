/*
 * Sets three fields of a constructed CRMBullhornSyncManager (its CRMBullhornSyncApis, a Gson and
 * an AnalyticsManagerContract). injectMembers resolves each provider once and assigns the value
 * through the static per-field setters. Nothing here builds the manager itself, so these fields
 * hold their values only after injectMembers or the setters have run on it.
 */
package com.valdano.crm.core.datasource.bullhorn;

import com.google.gson.Gson;
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.crm.core.datasource.bullhorn.contract.CRMBullhornSyncApis;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CRMBullhornSyncManager_MembersInjector implements MembersInjector<CRMBullhornSyncManager> {
  private final Provider<CRMBullhornSyncApis> crmBullhornSyncApisProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AnalyticsManagerContract> analyticsContractProvider;

  public CRMBullhornSyncManager_MembersInjector(
      Provider<CRMBullhornSyncApis> crmBullhornSyncApisProvider,
      Provider<Gson> gsonProvider,
      Provider<AnalyticsManagerContract> analyticsContractProvider) {
    this.crmBullhornSyncApisProvider = crmBullhornSyncApisProvider;
    this.gsonProvider = gsonProvider;
    this.analyticsContractProvider = analyticsContractProvider;
  }

  public static MembersInjector<CRMBullhornSyncManager> create(
      Provider<CRMBullhornSyncApis> crmBullhornSyncApisProvider,
      Provider<Gson> gsonProvider,
      Provider<AnalyticsManagerContract> analyticsContractProvider) {
    return new CRMBullhornSyncManager_MembersInjector(crmBullhornSyncApisProvider, gsonProvider, analyticsContractProvider);
  }

  @Override
  public void injectMembers(CRMBullhornSyncManager instance) {
    // Values are fetched eagerly, one per provider per call, so each injection may receive new or
    // shared objects according to how the providers are scoped.
    injectCrmBullhornSyncApis(instance, crmBullhornSyncApisProvider.get());
    injectGson(instance, gsonProvider.get());
    injectAnalyticsContract(instance, analyticsContractProvider.get());
  }

  public static void injectCrmBullhornSyncApis(CRMBullhornSyncManager instance,
      CRMBullhornSyncApis crmBullhornSyncApis) {
    instance.crmBullhornSyncApis = crmBullhornSyncApis;
  }

  /**
   * Assigns the field directly, so the instance keeps whatever Gson it received last.
   */
  public static void injectGson(CRMBullhornSyncManager instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAnalyticsContract(CRMBullhornSyncManager instance,
      AnalyticsManagerContract analyticsContract) {
    instance.analyticsContract = analyticsContract;
  }
}
