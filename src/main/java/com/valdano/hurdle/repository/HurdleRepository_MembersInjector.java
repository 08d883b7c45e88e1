package com.valdano.hurdle.repository;

import com.google.gson.Gson;

import dagger.MembersInjector;

/**
 * Sets the network repository and Gson after construction, so both are null until Dagger injects
 * them.
 */
public final class HurdleRepository_MembersInjector implements MembersInjector<HurdleRepository> {
  public static void injectHurdleNetworkRepository(HurdleRepository instance,
      HurdleNetworkRepository hurdleNetworkRepository) {
    instance.hurdleNetworkRepository = hurdleNetworkRepository;
  }

  public static void injectGson(HurdleRepository instance, Gson gson) {
    instance.gson = gson;
  }
}
