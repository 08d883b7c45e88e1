/*
 * Supplies ZencastKnAnalyticsHelper objects to Dagger by fetching an AnalyticsManagerContract from
 * its single provider on each get call and handing it to the helper's constructor through
 * newInstance.
 */
package com.valdano.crm.core;

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZencastKnAnalyticsHelper_Factory implements Factory<ZencastKnAnalyticsHelper> {
  private final Provider<AnalyticsManagerContract> analyticsContractProvider;

  public ZencastKnAnalyticsHelper_Factory(
      Provider<AnalyticsManagerContract> analyticsContractProvider) {
    this.analyticsContractProvider = analyticsContractProvider;
  }

  @Override
  public ZencastKnAnalyticsHelper get() {
    // A fresh helper is constructed on every call; only the analytics contract may be shared,
    // depending on how its provider is scoped.
    return newInstance(analyticsContractProvider.get());
  }

  public static ZencastKnAnalyticsHelper_Factory create(
      Provider<AnalyticsManagerContract> analyticsContractProvider) {
    return new ZencastKnAnalyticsHelper_Factory(analyticsContractProvider);
  }

  public static ZencastKnAnalyticsHelper newInstance(
      AnalyticsManagerContract analyticsContract) {
    return new ZencastKnAnalyticsHelper(analyticsContract);
  }
}
