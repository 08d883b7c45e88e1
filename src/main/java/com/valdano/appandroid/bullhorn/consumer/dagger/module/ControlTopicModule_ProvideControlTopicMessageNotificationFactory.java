/*
 * Lets Dagger obtain a ControlTopicMessageNotification: get() passes the stored module to the
 * static provide method, which calls the module's provider and returns its result, so every call
 * reaches the module and nothing is cached at this level.
 */
package com.valdano.appandroid.bullhorn.consumer.dagger.module;

import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicMessageNotification;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControlTopicModule_ProvideControlTopicMessageNotificationFactory implements Factory<ControlTopicMessageNotification> {
  private final ControlTopicModule module;

  public ControlTopicModule_ProvideControlTopicMessageNotificationFactory(ControlTopicModule module) {
    this.module = module;
  }

  @Override
  public ControlTopicMessageNotification get() {
    return provideControlTopicMessageNotification(module);
  }

  public static ControlTopicModule_ProvideControlTopicMessageNotificationFactory create(ControlTopicModule module) {
    return new ControlTopicModule_ProvideControlTopicMessageNotificationFactory(module);
  }

  public static ControlTopicMessageNotification provideControlTopicMessageNotification(
      ControlTopicModule instance) {
    // A null from the module throws NullPointerException rather than entering the object graph.
    return Preconditions.checkNotNullFromProvides(instance.provideControlTopicMessageNotification());
  }
}
