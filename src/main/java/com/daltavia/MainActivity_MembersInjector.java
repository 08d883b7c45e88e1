package com.daltavia;

import com.valdano.android.nirvana.v2.NirvanaObjectFactory;
import com.valdano.ncore.preference.CoreConfig;
import com.valdano.rn.analytics.core.RNAnalytics;
import com.valdano.rn.crm.RNCrm;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<RNAnalytics> analyticsProvider;

  private final Provider<RNCrm> rnCrmProvider;

  private final Provider<CoreConfig> coreConfigProvider;

  private final Provider<NirvanaObjectFactory> nirvanaObjectFactoryProvider;

  public MainActivity_MembersInjector(Provider<RNAnalytics> analyticsProvider,
      Provider<RNCrm> rnCrmProvider, Provider<CoreConfig> coreConfigProvider,
      Provider<NirvanaObjectFactory> nirvanaObjectFactoryProvider) {
    this.analyticsProvider = analyticsProvider;
    this.rnCrmProvider = rnCrmProvider;
    this.coreConfigProvider = coreConfigProvider;
    this.nirvanaObjectFactoryProvider = nirvanaObjectFactoryProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectRnCrm(instance, rnCrmProvider.get());
    injectCoreConfig(instance, coreConfigProvider.get());
    injectNirvanaObjectFactory(instance, DoubleCheck.lazy(nirvanaObjectFactoryProvider));
  }

  public static void injectAnalytics(MainActivity instance, RNAnalytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectRnCrm(MainActivity instance, RNCrm rnCrm) {
    instance.rnCrm = rnCrm;
  }

  public static void injectCoreConfig(MainActivity instance, CoreConfig coreConfig) {
    instance.coreConfig = coreConfig;
  }

  public static void injectNirvanaObjectFactory(MainActivity instance,
      Lazy<NirvanaObjectFactory> nirvanaObjectFactory) {
    instance.nirvanaObjectFactory = nirvanaObjectFactory;
  }
}
