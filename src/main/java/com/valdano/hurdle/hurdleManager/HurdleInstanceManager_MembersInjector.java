package com.valdano.hurdle.hurdleManager;

import com.valdano.hurdle.analytics.HurdleAnalyticsHelper;
import com.valdano.hurdle.repository.HurdleRepository;
import com.valdano.hurdle.resolver.OptionalHurdleResolver;
import com.valdano.hurdle.resolver.SerialHurdleResolver;

import dagger.MembersInjector;

/**
 * Dagger field injection for HurdleInstanceManager. Each static method assigns one field directly,
 * so these fields cannot be private and stay null until injection runs.
 */
public final class HurdleInstanceManager_MembersInjector implements MembersInjector<HurdleInstanceManager> {
  /**
   * Each resolver field is set on its own, and none is checked for null here.
   */
  public static void injectSerialHurdleResolver(HurdleInstanceManager instance,
      SerialHurdleResolver serialHurdleResolver) {
    instance.serialHurdleResolver = serialHurdleResolver;
  }

  public static void injectOptionalHurdleResolver(HurdleInstanceManager instance,
      OptionalHurdleResolver optionalHurdleResolver) {
    instance.optionalHurdleResolver = optionalHurdleResolver;
  }

  public static void injectHurdleAnalyticsHelper(HurdleInstanceManager instance,
      HurdleAnalyticsHelper hurdleAnalyticsHelper) {
    instance.hurdleAnalyticsHelper = hurdleAnalyticsHelper;
  }

  public static void injectHurdleRepository(HurdleInstanceManager instance,
      HurdleRepository hurdleRepository) {
    instance.hurdleRepository = hurdleRepository;
  }
}
