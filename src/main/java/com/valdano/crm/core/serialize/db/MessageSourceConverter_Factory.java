/*
 * Yields MessageSourceConverter instances, each holding the Gson that the provider supplies during
 * get().
 */
package com.valdano.crm.core.serialize.db;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageSourceConverter_Factory implements Factory<MessageSourceConverter> {
  private final Provider<Gson> gsonProvider;

  public MessageSourceConverter_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  /**
   * Each call asks the provider again and wraps the result in a new converter.
   */
  @Override
  public MessageSourceConverter get() {
    return newInstance(gsonProvider.get());
  }

  public static MessageSourceConverter_Factory create(Provider<Gson> gsonProvider) {
    return new MessageSourceConverter_Factory(gsonProvider);
  }

  /**
   * Builds a converter straight from a given Gson.
   */
  public static MessageSourceConverter newInstance(Gson gson) {
    return new MessageSourceConverter(gson);
  }
}
