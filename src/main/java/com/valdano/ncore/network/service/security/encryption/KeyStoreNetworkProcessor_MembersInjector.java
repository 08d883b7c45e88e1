/*
 * Copies a Gson and a CoreConfig into the matching fields of a KeyStoreNetworkProcessor. The
 * values are held from construction, and injectMembers hands them to the two static setters in
 * turn. Either setter can also be called on its own with any value.
 */
package com.valdano.ncore.network.service.security.encryption;

import com.google.gson.Gson;
import com.valdano.ncore.preference.CoreConfig;

import dagger.MembersInjector;

public final class KeyStoreNetworkProcessor_MembersInjector implements MembersInjector<KeyStoreNetworkProcessor> {

  private Gson gson;

  private CoreConfig coreConfig;

  public KeyStoreNetworkProcessor_MembersInjector(Gson gson, CoreConfig coreConfig) {
    this.gson = gson;

    this.coreConfig = coreConfig;
  }

  /**
   * Overwrites whatever the two fields held before, each time it is called.
   */
  @Override
  public void injectMembers(KeyStoreNetworkProcessor instance) {
    injectGson(instance, gson);

    injectCoreConfig(instance, coreConfig);
  }

  public static void injectGson(KeyStoreNetworkProcessor instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectCoreConfig(KeyStoreNetworkProcessor instance,
      CoreConfig coreConfig) {
    instance.coreConfig = coreConfig;
  }
}
