/*
 * Sets the network repository and Gson fields on an existing HurdleRepository, taking values from
 * two providers each time injectMembers runs.
 */
package com.valdano.hurdle.repository;

import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HurdleRepository_MembersInjector implements MembersInjector<HurdleRepository> {
  private final Provider<HurdleNetworkRepository> hurdleNetworkRepositoryProvider;
  private final Provider<Gson> gsonProvider;

  public HurdleRepository_MembersInjector(Provider<HurdleNetworkRepository> hurdleNetworkRepositoryProvider,
      Provider<Gson> gsonProvider) {
    this.hurdleNetworkRepositoryProvider = hurdleNetworkRepositoryProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<HurdleRepository> create(Provider<HurdleNetworkRepository> hurdleNetworkRepositoryProvider,
      Provider<Gson> gsonProvider) {
    return new HurdleRepository_MembersInjector(hurdleNetworkRepositoryProvider, gsonProvider);
  }

  @Override
  public void injectMembers(HurdleRepository instance) {
    // The network repository is fetched and assigned before Gson; each injectMembers call gets new
    // values from both providers.
    injectHurdleNetworkRepository(instance, hurdleNetworkRepositoryProvider.get());
    injectGson(instance, gsonProvider.get());
  }
  /**
   * The static setters assign the field directly without checks, so the fields must be reachable
   * from this package and a null argument is stored unchanged.
   */
  public static void injectHurdleNetworkRepository(HurdleRepository instance,
      HurdleNetworkRepository hurdleNetworkRepository) {
    instance.hurdleNetworkRepository = hurdleNetworkRepository;
  }

  public static void injectGson(HurdleRepository instance, Gson gson) {
    instance.gson = gson;
  }
}
