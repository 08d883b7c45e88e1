/*
 * Supplies a MessageSyncProcessor from BullhornNetworkModule. Its only state is the module
 * reference captured at construction.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.datasource.network.processor.MessageSyncProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornNetworkModule_ProvideMessageSyncProcessorFactory implements Factory<MessageSyncProcessor> {
  private final BullhornNetworkModule module;

  public BullhornNetworkModule_ProvideMessageSyncProcessorFactory(BullhornNetworkModule module) {
    this.module = module;
  }

  @Override
  public MessageSyncProcessor get() {
    // Delegates afresh on every call; no result is kept between calls.
    return provideMessageSyncProcessor(module);
  }

  public static BullhornNetworkModule_ProvideMessageSyncProcessorFactory create(
      BullhornNetworkModule module) {
    return new BullhornNetworkModule_ProvideMessageSyncProcessorFactory(module);
  }

  /**
   * Invokes the module method and throws NullPointerException if it yields null, so injected
   * processors are never null.
   */
  public static MessageSyncProcessor provideMessageSyncProcessor(BullhornNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageSyncProcessor());
  }
}
