/*
 * Supplies a TopicSyncProcessor from BullhornNetworkModule. get() forwards to the static helper,
 * which calls the module and enforces a non-null result.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicSyncProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornNetworkModule_ProvideTopicSyncProcessorFactory implements Factory<TopicSyncProcessor> {
  private final BullhornNetworkModule module;

  public BullhornNetworkModule_ProvideTopicSyncProcessorFactory(BullhornNetworkModule module) {
    this.module = module;
  }

  @Override
  public TopicSyncProcessor get() {
    // Nothing is cached here, so sharing one processor depends on the module or a scoping wrapper.
    return provideTopicSyncProcessor(module);
  }

  public static BullhornNetworkModule_ProvideTopicSyncProcessorFactory create(
      BullhornNetworkModule module) {
    return new BullhornNetworkModule_ProvideTopicSyncProcessorFactory(module);
  }

  public static TopicSyncProcessor provideTopicSyncProcessor(BullhornNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTopicSyncProcessor());
  }
}
