/*
 * Creates MessageMetaConverter instances, giving each one the Gson that the provider returns at
 * the time of get().
 */
package com.valdano.crm.core.serialize.db;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageMetaConverter_Factory implements Factory<MessageMetaConverter> {
  private final Provider<Gson> gsonProvider;

  public MessageMetaConverter_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  /**
   * Every call resolves Gson anew and builds a separate converter.
   */
  @Override
  public MessageMetaConverter get() {
    return newInstance(gsonProvider.get());
  }

  public static MessageMetaConverter_Factory create(Provider<Gson> gsonProvider) {
    return new MessageMetaConverter_Factory(gsonProvider);
  }

  /**
   * Builds a converter from a Gson the caller already holds.
   */
  public static MessageMetaConverter newInstance(Gson gson) {
    return new MessageMetaConverter(gson);
  }
}
