package com.daltavia;

import com.google.gson.Gson;
import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.rn.analytics.core.RNAnalytics;
import com.valdano.rn.crm.core.NotificationActionProcessor;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Writes the activity's five injected fields directly, so they must stay non-private. The three
 * dagger.Lazy fields get a lazy over their provider.
 */
public final class DeeplinkHandlerActivity_MembersInjector implements MembersInjector<DeeplinkHandlerActivity> {
  private final Provider<Gson> gsonProvider;

  private final Provider<NotificationActionProcessor> notificationActionProcessorProvider;

  private final Provider<NirvanaObjectFactory> nirvanaObjectFactoryProvider;

  private final Provider<RNAnalytics> analyticsProvider;

  private final Provider<CoreConfig> coreConfigProvider;

  public DeeplinkHandlerActivity_MembersInjector(Provider<Gson> gsonProvider,
      Provider<NotificationActionProcessor> notificationActionProcessorProvider,
      Provider<NirvanaObjectFactory> nirvanaObjectFactoryProvider,
      Provider<RNAnalytics> analyticsProvider, Provider<CoreConfig> coreConfigProvider) {
    this.gsonProvider = gsonProvider;
    this.notificationActionProcessorProvider = notificationActionProcessorProvider;
    this.nirvanaObjectFactoryProvider = nirvanaObjectFactoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.coreConfigProvider = coreConfigProvider;
  }

  @Override
  public void injectMembers(DeeplinkHandlerActivity instance) {
    injectGson(instance, DoubleCheck.lazy(gsonProvider));
    injectNotificationActionProcessor(instance, DoubleCheck.lazy(notificationActionProcessorProvider));
    injectNirvanaObjectFactory(instance, nirvanaObjectFactoryProvider.get());
    injectAnalytics(instance, DoubleCheck.lazy(analyticsProvider));
    injectCoreConfig(instance, coreConfigProvider.get());
  }

  public static void injectGson(DeeplinkHandlerActivity instance, Lazy<Gson> gson) {
    instance.gson = gson;
  }

  public static void injectNotificationActionProcessor(DeeplinkHandlerActivity instance,
      Lazy<NotificationActionProcessor> notificationActionProcessor) {
    instance.notificationActionProcessor = notificationActionProcessor;
  }

  public static void injectNirvanaObjectFactory(DeeplinkHandlerActivity instance,
      NirvanaObjectFactory nirvanaObjectFactory) {
    instance.nirvanaObjectFactory = nirvanaObjectFactory;
  }

  public static void injectAnalytics(DeeplinkHandlerActivity instance, Lazy<RNAnalytics> analytics) {
    instance.analytics = analytics;
  }

  public static void injectCoreConfig(DeeplinkHandlerActivity instance, CoreConfig coreConfig) {
    instance.coreConfig = coreConfig;
  }
}
