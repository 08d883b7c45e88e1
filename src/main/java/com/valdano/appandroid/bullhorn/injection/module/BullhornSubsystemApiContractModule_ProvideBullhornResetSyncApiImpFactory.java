package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.api.imp.BullhornResetSyncApiImp;
import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() takes its inputs from their providers and calls the module again, so this class
 * caches nothing.
 */
public final class BullhornSubsystemApiContractModule_ProvideBullhornResetSyncApiImpFactory implements Factory<BullhornResetSyncApiImp> {
  private final BullhornSubsystemApiContractModule module;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<TopicRepository> topicRepositoryProvider;

  public BullhornSubsystemApiContractModule_ProvideBullhornResetSyncApiImpFactory(BullhornSubsystemApiContractModule module, Provider<MessageRepository> messageRepositoryProvider, Provider<TopicRepository> topicRepositoryProvider) {
    this.module = module;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.topicRepositoryProvider = topicRepositoryProvider;
  }

  @Override
  public BullhornResetSyncApiImp get() {
    return provideBullhornResetSyncApiImp(module, messageRepositoryProvider.get(), topicRepositoryProvider.get());
  }

  public static BullhornSubsystemApiContractModule_ProvideBullhornResetSyncApiImpFactory create(BullhornSubsystemApiContractModule module, Provider<MessageRepository> messageRepositoryProvider, Provider<TopicRepository> topicRepositoryProvider) {
    return new BullhornSubsystemApiContractModule_ProvideBullhornResetSyncApiImpFactory(module, messageRepositoryProvider, topicRepositoryProvider);
  }

  public static BullhornResetSyncApiImp provideBullhornResetSyncApiImp(BullhornSubsystemApiContractModule instance, MessageRepository messageRepository, TopicRepository topicRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideBullhornResetSyncApiImp(messageRepository, topicRepository));
  }
}
