/*
 * Builds HurdleQueueManager objects for Dagger by constructor injection, taking a
 * HurdleInstanceManager and a HurdleRepository from the two stored providers.
 */
package com.valdano.hurdle.hurdleManager;

import com.valdano.hurdle.repository.HurdleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HurdleQueueManager_Factory implements Factory<HurdleQueueManager> {
  private final Provider<HurdleInstanceManager> hurdleInstanceManagerProvider;

  private final Provider<HurdleRepository> hurdleRepositoryProvider;

  public HurdleQueueManager_Factory(Provider<HurdleInstanceManager> hurdleInstanceManagerProvider,
      Provider<HurdleRepository> hurdleRepositoryProvider) {
    this.hurdleInstanceManagerProvider = hurdleInstanceManagerProvider;
    this.hurdleRepositoryProvider = hurdleRepositoryProvider;
  }

  @Override
  public HurdleQueueManager get() {
    // Every call constructs a new HurdleQueueManager and pulls both dependencies again, instance
    // manager first; any reuse across calls has to come from scoping outside this factory.
    return newInstance(hurdleInstanceManagerProvider.get(), hurdleRepositoryProvider.get());
  }

  public static HurdleQueueManager_Factory create(
      Provider<HurdleInstanceManager> hurdleInstanceManagerProvider,
      Provider<HurdleRepository> hurdleRepositoryProvider) {
    return new HurdleQueueManager_Factory(hurdleInstanceManagerProvider, hurdleRepositoryProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold both dependencies.
   */
  public static HurdleQueueManager newInstance(HurdleInstanceManager hurdleInstanceManager,
      HurdleRepository hurdleRepository) {
    return new HurdleQueueManager(hurdleInstanceManager, hurdleRepository);
  }
}
