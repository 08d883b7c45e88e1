/*
 * Injects nine dependencies into fields of PhonePeFirebaseMessagingService: analytics, Gson, a
 * ZencastDataProcessorApi, the FcmRegistrationHelper, app and user info, listeners for FCM data
 * and token refresh, and the ZencastKnAnalyticsHelper. Every field receives a Lazy built by
 * DoubleCheck.lazy over its provider, so injectMembers itself creates none of the dependencies.
 * Each one is produced the first time the service calls get on that field. The static setters
 * accept a ready Lazy, so a single field can be replaced independently of the others.
 */
package com.valdano.crm.core.datasource.fcm;

import com.google.gson.Gson;
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.crm.contract.FCMDataListener;
import com.valdano.crm.contract.FCMTokenRefreshListener;
import com.valdano.crm.contract.InfoProvider;
import com.valdano.crm.core.ZencastKnAnalyticsHelper;
import com.valdano.crm.core.api.ZencastDataProcessorApi;
import com.valdano.crm.core.datasource.fcm.registration.FcmRegistrationHelper;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class PhonePeFirebaseMessagingService_MembersInjector implements MembersInjector<PhonePeFirebaseMessagingService> {
  private final Provider<AnalyticsManagerContract> analyticsContractProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ZencastDataProcessorApi> zencastDataProcessorApiProvider;

  private final Provider<FcmRegistrationHelper> fcmRegistrationHelperProvider;

  private final Provider<InfoProvider.AppInfo> appInfoProviderProvider;

  private final Provider<InfoProvider.UserInfo> userInfoProviderProvider;

  private final Provider<FCMDataListener> fcmDataListenerProvider;

  private final Provider<FCMTokenRefreshListener> fcmTokenRefreshListenerProvider;

  private final Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider;

  /**
   * Parameter order is shared with create. The two InfoProvider entries have different nested
   * types, so swapping them would not compile.
   */
  public PhonePeFirebaseMessagingService_MembersInjector(
      Provider<AnalyticsManagerContract> analyticsContractProvider,
      Provider<Gson> gsonProvider,
      Provider<ZencastDataProcessorApi> zencastDataProcessorApiProvider,
      Provider<FcmRegistrationHelper> fcmRegistrationHelperProvider,
      Provider<InfoProvider.AppInfo> appInfoProviderProvider,
      Provider<InfoProvider.UserInfo> userInfoProviderProvider,
      Provider<FCMDataListener> fcmDataListenerProvider,
      Provider<FCMTokenRefreshListener> fcmTokenRefreshListenerProvider,
      Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider) {
    this.analyticsContractProvider = analyticsContractProvider;
    this.gsonProvider = gsonProvider;
    this.zencastDataProcessorApiProvider = zencastDataProcessorApiProvider;
    this.fcmRegistrationHelperProvider = fcmRegistrationHelperProvider;
    this.appInfoProviderProvider = appInfoProviderProvider;
    this.userInfoProviderProvider = userInfoProviderProvider;
    this.fcmDataListenerProvider = fcmDataListenerProvider;
    this.fcmTokenRefreshListenerProvider = fcmTokenRefreshListenerProvider;
    this.zencastKnAnalyticsHelperProvider = zencastKnAnalyticsHelperProvider;
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector, and the nine providers
   * are kept for later injectMembers calls.
   */
  public static MembersInjector<PhonePeFirebaseMessagingService> create(
      Provider<AnalyticsManagerContract> analyticsContractProvider,
      Provider<Gson> gsonProvider,
      Provider<ZencastDataProcessorApi> zencastDataProcessorApiProvider,
      Provider<FcmRegistrationHelper> fcmRegistrationHelperProvider,
      Provider<InfoProvider.AppInfo> appInfoProviderProvider,
      Provider<InfoProvider.UserInfo> userInfoProviderProvider,
      Provider<FCMDataListener> fcmDataListenerProvider,
      Provider<FCMTokenRefreshListener> fcmTokenRefreshListenerProvider,
      Provider<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelperProvider) {
    return new PhonePeFirebaseMessagingService_MembersInjector(analyticsContractProvider, gsonProvider, zencastDataProcessorApiProvider, fcmRegistrationHelperProvider, appInfoProviderProvider, userInfoProviderProvider, fcmDataListenerProvider, fcmTokenRefreshListenerProvider, zencastKnAnalyticsHelperProvider);
  }

  @Override
  public void injectMembers(PhonePeFirebaseMessagingService instance) {
    // Each provider is wrapped separately, so the nine dependencies are resolved independently,
    // and a failure creating one surfaces only when that field is first read, not during
    // injection. Each DoubleCheck.lazy call makes a new holder, so two service instances injected
    // here each get their own cached values unless the underlying provider is itself scoped.
    injectAnalyticsContract(instance, DoubleCheck.lazy(analyticsContractProvider));
    injectGson(instance, DoubleCheck.lazy(gsonProvider));
    injectZencastDataProcessorApi(instance, DoubleCheck.lazy(zencastDataProcessorApiProvider));
    injectFcmRegistrationHelper(instance, DoubleCheck.lazy(fcmRegistrationHelperProvider));
    injectAppInfoProvider(instance, DoubleCheck.lazy(appInfoProviderProvider));
    injectUserInfoProvider(instance, DoubleCheck.lazy(userInfoProviderProvider));
    injectFcmDataListener(instance, DoubleCheck.lazy(fcmDataListenerProvider));
    injectFcmTokenRefreshListener(instance, DoubleCheck.lazy(fcmTokenRefreshListenerProvider));
    injectZencastKnAnalyticsHelper(instance, DoubleCheck.lazy(zencastKnAnalyticsHelperProvider));
  }

  /**
   * Each setter replaces the field's Lazy outright; a value the old holder had cached is not
   * carried over to the new one.
   */
  public static void injectAnalyticsContract(PhonePeFirebaseMessagingService instance,
      Lazy<AnalyticsManagerContract> analyticsContract) {
    instance.analyticsContract = analyticsContract;
  }

  /**
   * Gson is deferred as well, so the service pays for its construction only on first use.
   */
  public static void injectGson(PhonePeFirebaseMessagingService instance, Lazy<Gson> gson) {
    instance.gson = gson;
  }

  public static void injectZencastDataProcessorApi(PhonePeFirebaseMessagingService instance,
      Lazy<ZencastDataProcessorApi> zencastDataProcessorApi) {
    instance.zencastDataProcessorApi = zencastDataProcessorApi;
  }

  public static void injectFcmRegistrationHelper(PhonePeFirebaseMessagingService instance,
      Lazy<FcmRegistrationHelper> fcmRegistrationHelper) {
    instance.fcmRegistrationHelper = fcmRegistrationHelper;
  }

  public static void injectAppInfoProvider(PhonePeFirebaseMessagingService instance,
      Lazy<InfoProvider.AppInfo> appInfoProvider) {
    instance.appInfoProvider = appInfoProvider;
  }

  public static void injectUserInfoProvider(PhonePeFirebaseMessagingService instance,
      Lazy<InfoProvider.UserInfo> userInfoProvider) {
    instance.userInfoProvider = userInfoProvider;
  }

  /**
   * The listeners are also held lazily, so whatever implementation the graph binds to
   * FCMDataListener is not created until the service first needs it.
   */
  public static void injectFcmDataListener(PhonePeFirebaseMessagingService instance,
      Lazy<FCMDataListener> fcmDataListener) {
    instance.fcmDataListener = fcmDataListener;
  }

  public static void injectFcmTokenRefreshListener(PhonePeFirebaseMessagingService instance,
      Lazy<FCMTokenRefreshListener> fcmTokenRefreshListener) {
    instance.fcmTokenRefreshListener = fcmTokenRefreshListener;
  }

  public static void injectZencastKnAnalyticsHelper(PhonePeFirebaseMessagingService instance,
      Lazy<ZencastKnAnalyticsHelper> zencastKnAnalyticsHelper) {
    instance.zencastKnAnalyticsHelper = zencastKnAnalyticsHelper;
  }
}
