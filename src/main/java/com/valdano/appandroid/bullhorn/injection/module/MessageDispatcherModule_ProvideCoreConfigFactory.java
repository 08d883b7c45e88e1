package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls the module again, so this class caches nothing.
 */
public final class MessageDispatcherModule_ProvideCoreConfigFactory implements Factory<BullhornConfig> {
  private final MessageDispatcherModule module;

  public MessageDispatcherModule_ProvideCoreConfigFactory(MessageDispatcherModule module) {
    this.module = module;
  }

  @Override
  public BullhornConfig get() {
    return provideCoreConfig(module);
  }

  public static MessageDispatcherModule_ProvideCoreConfigFactory create(MessageDispatcherModule module) {
    return new MessageDispatcherModule_ProvideCoreConfigFactory(module);
  }

  public static BullhornConfig provideCoreConfig(MessageDispatcherModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCoreConfig());
  }
}
