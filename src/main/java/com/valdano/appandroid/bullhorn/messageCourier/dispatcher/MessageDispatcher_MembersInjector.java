/*
 * Fills three fields of a MessageDispatcher from providers: a queue contract for
 * UploadMessageResponse items, a queue contract for PublishedOperations items, and a
 * BullhornConfig. The constructor and create only store the providers. Each injectMembers call
 * then asks each provider for a value and passes it to a static setter. The setters write the
 * fields directly, so code that already holds the values can call them on their own. The fields
 * are written from this class, so they cannot be private in MessageDispatcher.
 */
package com.valdano.appandroid.bullhorn.messageCourier.dispatcher;

import com.valdano.appandroid.bullhorn.datasource.network.model.message.PublishedOperations;
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageQueueContact;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;
import com.valdano.bullhorn.api.messageCourier.dispatcher.UploadMessageResponse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageDispatcher_MembersInjector implements MembersInjector<MessageDispatcher> {
  /**
   * Supplies the value for failedMessageQueueContract. Its queue carries UploadMessageResponse
   * items, while the upload queue below carries PublishedOperations.
   */
  private final Provider<MessageQueueContact<UploadMessageResponse>> failedMessageQueueContractProvider;

  private final Provider<MessageQueueContact<PublishedOperations>> uploadMessageQueueContractProvider;

  private final Provider<BullhornConfig> coreConfigProvider;

  public MessageDispatcher_MembersInjector(
      Provider<MessageQueueContact<UploadMessageResponse>> failedMessageQueueContractProvider,
      Provider<MessageQueueContact<PublishedOperations>> uploadMessageQueueContractProvider,
      Provider<BullhornConfig> coreConfigProvider) {
    this.failedMessageQueueContractProvider = failedMessageQueueContractProvider;
    this.uploadMessageQueueContractProvider = uploadMessageQueueContractProvider;
    this.coreConfigProvider = coreConfigProvider;
  }

  /**
   * Equivalent to the constructor and adds no checks, so a null provider only fails once
   * injectMembers calls get on it.
   */
  public static MembersInjector<MessageDispatcher> create(
      Provider<MessageQueueContact<UploadMessageResponse>> failedMessageQueueContractProvider,
      Provider<MessageQueueContact<PublishedOperations>> uploadMessageQueueContractProvider,
      Provider<BullhornConfig> coreConfigProvider) {
    return new MessageDispatcher_MembersInjector(failedMessageQueueContractProvider, uploadMessageQueueContractProvider, coreConfigProvider);
  }

  @Override
  public void injectMembers(MessageDispatcher instance) {
    // Fields are set in this order: failed queue, upload queue, then config. get is called again
    // on every injectMembers call, so whether instances are shared depends on each provider.
    injectFailedMessageQueueContract(instance, failedMessageQueueContractProvider.get());
    injectUploadMessageQueueContract(instance, uploadMessageQueueContractProvider.get());
    injectCoreConfig(instance, coreConfigProvider.get());
  }

  /**
   * Writes the field with no null check. Passing null leaves the dispatcher with a null
   * failed-message queue contract.
   */
  public static void injectFailedMessageQueueContract(MessageDispatcher instance,
      MessageQueueContact<UploadMessageResponse> failedMessageQueueContract) {
    instance.failedMessageQueueContract = failedMessageQueueContract;
  }

  public static void injectUploadMessageQueueContract(MessageDispatcher instance,
      MessageQueueContact<PublishedOperations> uploadMessageQueueContract) {
    instance.uploadMessageQueueContract = uploadMessageQueueContract;
  }

  public static void injectCoreConfig(MessageDispatcher instance, BullhornConfig coreConfig) {
    instance.coreConfig = coreConfig;
  }
}
