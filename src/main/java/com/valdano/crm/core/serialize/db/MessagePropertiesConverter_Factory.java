/*
 * Makes MessagePropertiesConverter instances, each wrapping whatever Gson the stored provider
 * hands back when get() is called.
 */
package com.valdano.crm.core.serialize.db;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagePropertiesConverter_Factory implements Factory<MessagePropertiesConverter> {
  private final Provider<Gson> gsonProvider;

  public MessagePropertiesConverter_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  /**
   * Resolves Gson on each call and returns a new converter, keeping no instance.
   */
  @Override
  public MessagePropertiesConverter get() {
    return newInstance(gsonProvider.get());
  }

  public static MessagePropertiesConverter_Factory create(Provider<Gson> gsonProvider) {
    return new MessagePropertiesConverter_Factory(gsonProvider);
  }

  /**
   * Direct path for callers that have a Gson ready, skipping the provider.
   */
  public static MessagePropertiesConverter newInstance(Gson gson) {
    return new MessagePropertiesConverter(gson);
  }
}
