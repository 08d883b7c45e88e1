/*
 * Supplies MessageDestinationConverter instances, each built around the Gson object that the
 * provider returns when get() runs.
 */
package com.valdano.crm.core.serialize.db;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageDestinationConverter_Factory implements Factory<MessageDestinationConverter> {
  private final Provider<Gson> gsonProvider;

  public MessageDestinationConverter_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  /**
   * No caching: each call fetches Gson again and wraps it in a new converter.
   */
  @Override
  public MessageDestinationConverter get() {
    return newInstance(gsonProvider.get());
  }

  public static MessageDestinationConverter_Factory create(Provider<Gson> gsonProvider) {
    return new MessageDestinationConverter_Factory(gsonProvider);
  }

  /**
   * Takes an existing Gson directly, for use without a provider.
   */
  public static MessageDestinationConverter newInstance(Gson gson) {
    return new MessageDestinationConverter(gson);
  }
}
