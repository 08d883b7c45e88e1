/*
 * Creates FcmRegistrationHelper objects from a Context, a CRMConfigProvider, an
 * AnalyticsManagerContract, a CRMNetworkContract and an FCMRepository, resolving the five
 * providers in that order on each get call. When the FCMRepository is bound through
 * FCMRepository_Factory, one get here may also resolve that repository's four inputs.
 * CRMApplicationStateReceiver_MembersInjector and PhonePeFirebaseMessagingService_MembersInjector
 * both receive this helper's provider and wrap it in a lazy holder.
 */
package com.valdano.crm.core.datasource.fcm.registration;

import android.content.Context;

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.crm.contract.CRMNetworkContract;
import com.valdano.crm.core.datasource.config.CRMConfigProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FcmRegistrationHelper_Factory implements Factory<FcmRegistrationHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<CRMConfigProvider> configProvider;

  private final Provider<AnalyticsManagerContract> analyticsManagerContractProvider;

  private final Provider<CRMNetworkContract> networkContractProvider;

  private final Provider<FCMRepository> fcmRepositoryProvider;

  public FcmRegistrationHelper_Factory(Provider<Context> contextProvider,
      Provider<CRMConfigProvider> configProvider,
      Provider<AnalyticsManagerContract> analyticsManagerContractProvider,
      Provider<CRMNetworkContract> networkContractProvider,
      Provider<FCMRepository> fcmRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.analyticsManagerContractProvider = analyticsManagerContractProvider;
    this.networkContractProvider = networkContractProvider;
    this.fcmRepositoryProvider = fcmRepositoryProvider;
  }

  @Override
  public FcmRegistrationHelper get() {
    // The repository provider is called here, so the repository is built before the helper's
    // constructor runs, and a failure there prevents the helper from being built.
    return newInstance(contextProvider.get(), configProvider.get(), analyticsManagerContractProvider.get(), networkContractProvider.get(), fcmRepositoryProvider.get());
  }

  public static FcmRegistrationHelper_Factory create(Provider<Context> contextProvider,
      Provider<CRMConfigProvider> configProvider,
      Provider<AnalyticsManagerContract> analyticsManagerContractProvider,
      Provider<CRMNetworkContract> networkContractProvider,
      Provider<FCMRepository> fcmRepositoryProvider) {
    return new FcmRegistrationHelper_Factory(contextProvider, configProvider, analyticsManagerContractProvider, networkContractProvider, fcmRepositoryProvider);
  }

  public static FcmRegistrationHelper newInstance(Context context, CRMConfigProvider config,
      AnalyticsManagerContract analyticsManagerContract, CRMNetworkContract networkContract,
      FCMRepository fcmRepository) {
    return new FcmRegistrationHelper(context, config, analyticsManagerContract, networkContract, fcmRepository);
  }
}
