package com.valdano.network.base.pil;

import com.valdano.network.external.pil.preference.NetworkConfig;

import dagger.Lazy;
import dagger.MembersInjector;

/**
 * Hands the component's lazy NetworkConfig to ServerTimeOffset's field.
 */
public final class ServerTimeOffset_MembersInjector
    implements MembersInjector<ServerTimeOffset> {
  /**
   * Stores the Lazy itself, so no NetworkConfig is built until get() is called on it.
   */
  public static void injectNetworkConfig(ServerTimeOffset instance,
      Lazy<NetworkConfig> networkConfig) {
    instance.networkConfig = networkConfig;
  }
}
