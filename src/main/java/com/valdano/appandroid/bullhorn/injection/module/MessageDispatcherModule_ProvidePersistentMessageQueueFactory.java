package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.datasource.network.model.message.PublishedOperations;
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls the module again, so this class caches nothing.
 */
public final class MessageDispatcherModule_ProvidePersistentMessageQueueFactory implements Factory<MessageQueueContact<PublishedOperations>> {
  private final MessageDispatcherModule module;

  public MessageDispatcherModule_ProvidePersistentMessageQueueFactory(MessageDispatcherModule module) {
    this.module = module;
  }

  @Override
  public MessageQueueContact<PublishedOperations> get() {
    return providePersistentMessageQueue(module);
  }

  public static MessageDispatcherModule_ProvidePersistentMessageQueueFactory create(MessageDispatcherModule module) {
    return new MessageDispatcherModule_ProvidePersistentMessageQueueFactory(module);
  }

  public static MessageQueueContact<PublishedOperations> providePersistentMessageQueue(MessageDispatcherModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePersistentMessageQueue());
  }
}
