package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.bullhorn.api.contract.TopicApiContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() takes its inputs from their providers and calls the module again, so this class
 * caches nothing.
 */
public final class BullhornSubsystemApiContractModule_ProvideBullhornTopicApiContractFactory implements Factory<TopicApiContract> {
  private final BullhornSubsystemApiContractModule module;

  private final Provider<TopicRepository> topicRepositoryProvider;

  public BullhornSubsystemApiContractModule_ProvideBullhornTopicApiContractFactory(BullhornSubsystemApiContractModule module, Provider<TopicRepository> topicRepositoryProvider) {
    this.module = module;
    this.topicRepositoryProvider = topicRepositoryProvider;
  }

  @Override
  public TopicApiContract get() {
    return provideBullhornTopicApiContract(module, topicRepositoryProvider.get());
  }

  public static BullhornSubsystemApiContractModule_ProvideBullhornTopicApiContractFactory create(BullhornSubsystemApiContractModule module, Provider<TopicRepository> topicRepositoryProvider) {
    return new BullhornSubsystemApiContractModule_ProvideBullhornTopicApiContractFactory(module, topicRepositoryProvider);
  }

  public static TopicApiContract provideBullhornTopicApiContract(BullhornSubsystemApiContractModule instance, TopicRepository topicRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideBullhornTopicApiContract(topicRepository));
  }
}
