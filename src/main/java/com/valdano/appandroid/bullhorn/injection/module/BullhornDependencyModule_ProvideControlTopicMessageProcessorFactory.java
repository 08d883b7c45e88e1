/*
 * Supplies a ControlTopicMessageProcessor from BullhornDependencyModule. The constructor and
 * create both just capture the module. get() delegates to the static method, which calls the
 * module and rejects a null result with NullPointerException.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.ControlTopicMessageProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornDependencyModule_ProvideControlTopicMessageProcessorFactory implements Factory<ControlTopicMessageProcessor> {
  private final BullhornDependencyModule module;

  public BullhornDependencyModule_ProvideControlTopicMessageProcessorFactory(
      BullhornDependencyModule module) {
    this.module = module;
  }

  @Override
  public ControlTopicMessageProcessor get() {
    // No caching: repeated get() calls reach the module each time unless the factory is wrapped in
    // a scoping provider.
    return provideControlTopicMessageProcessor(module);
  }

  public static BullhornDependencyModule_ProvideControlTopicMessageProcessorFactory create(
      BullhornDependencyModule module) {
    return new BullhornDependencyModule_ProvideControlTopicMessageProcessorFactory(module);
  }

  public static ControlTopicMessageProcessor provideControlTopicMessageProcessor(
      BullhornDependencyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideControlTopicMessageProcessor());
  }
}
