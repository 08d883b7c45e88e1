package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact;
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageResponse;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls the module again, so this class caches nothing.
 */
public final class MessageDispatcherModule_ProvideFailedMessageQueueFactory implements Factory<MessageQueueContact<UploadMessageResponse>> {
  private final MessageDispatcherModule module;

  public MessageDispatcherModule_ProvideFailedMessageQueueFactory(MessageDispatcherModule module) {
    this.module = module;
  }

  @Override
  public MessageQueueContact<UploadMessageResponse> get() {
    return provideFailedMessageQueue(module);
  }

  public static MessageDispatcherModule_ProvideFailedMessageQueueFactory create(MessageDispatcherModule module) {
    return new MessageDispatcherModule_ProvideFailedMessageQueueFactory(module);
  }

  public static MessageQueueContact<UploadMessageResponse> provideFailedMessageQueue(MessageDispatcherModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFailedMessageQueue());
  }
}
