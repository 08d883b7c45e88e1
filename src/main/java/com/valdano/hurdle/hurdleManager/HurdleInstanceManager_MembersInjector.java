/*
 * Fills the four dependency fields of an already-constructed HurdleInstanceManager from Dagger
 * providers. injectMembers asks each provider for one value per call and hands it to a static
 * setter, in the order serial resolver, optional resolver, analytics helper, repository. The
 * setters write the fields directly, so those fields must stay visible to this package, and each
 * setter can also be called on its own.
 */
package com.valdano.hurdle.hurdleManager;

import com.valdano.hurdle.analytics.HurdleAnalyticsHelper;
import com.valdano.hurdle.repository.HurdleRepository;
import com.valdano.hurdle.resolver.OptionalHurdleResolver;
import com.valdano.hurdle.resolver.SerialHurdleResolver;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HurdleInstanceManager_MembersInjector implements MembersInjector<HurdleInstanceManager> {
  /**
   * One provider per injected field; they are only read when injectMembers runs, so creating the
   * injector builds no dependency.
   */
  private final Provider<SerialHurdleResolver> serialHurdleResolverProvider;
  private final Provider<OptionalHurdleResolver> optionalHurdleResolverProvider;
  private final Provider<HurdleAnalyticsHelper> hurdleAnalyticsHelperProvider;
  private final Provider<HurdleRepository> hurdleRepositoryProvider;

  public HurdleInstanceManager_MembersInjector(Provider<SerialHurdleResolver> serialHurdleResolverProvider,
      Provider<OptionalHurdleResolver> optionalHurdleResolverProvider,
      Provider<HurdleAnalyticsHelper> hurdleAnalyticsHelperProvider,
      Provider<HurdleRepository> hurdleRepositoryProvider) {
    this.serialHurdleResolverProvider = serialHurdleResolverProvider;
    this.optionalHurdleResolverProvider = optionalHurdleResolverProvider;
    this.hurdleAnalyticsHelperProvider = hurdleAnalyticsHelperProvider;
    this.hurdleRepositoryProvider = hurdleRepositoryProvider;
  }

  public static MembersInjector<HurdleInstanceManager> create(Provider<SerialHurdleResolver> serialHurdleResolverProvider,
      Provider<OptionalHurdleResolver> optionalHurdleResolverProvider,
      Provider<HurdleAnalyticsHelper> hurdleAnalyticsHelperProvider,
      Provider<HurdleRepository> hurdleRepositoryProvider) {
    return new HurdleInstanceManager_MembersInjector(serialHurdleResolverProvider, optionalHurdleResolverProvider, hurdleAnalyticsHelperProvider, hurdleRepositoryProvider);
  }

  @Override
  public void injectMembers(HurdleInstanceManager instance) {
    injectSerialHurdleResolver(instance, serialHurdleResolverProvider.get());
    injectOptionalHurdleResolver(instance, optionalHurdleResolverProvider.get());
    injectHurdleAnalyticsHelper(instance, hurdleAnalyticsHelperProvider.get());
    injectHurdleRepository(instance, hurdleRepositoryProvider.get());
  }
  /**
   * Plain field assignment with no null check, so a null argument is stored as is.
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
