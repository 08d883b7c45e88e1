package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() takes its inputs from their providers and calls the module again, so this class
 * caches nothing.
 */
public final class BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory implements Factory<BullhornSyncApiContract> {
  private final BullhornSubsystemApiContractModule module;

  private final Provider<TopicRepository> topicRepositoryProvider;

  private final Provider<AnalyticsManagerContract> analyticsManagerContractProvider;

  private final Provider<BullhornSubscriberContract> bullhornSubscriberContractProvider;

  public BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory(BullhornSubsystemApiContractModule module, Provider<TopicRepository> topicRepositoryProvider, Provider<AnalyticsManagerContract> analyticsManagerContractProvider, Provider<BullhornSubscriberContract> bullhornSubscriberContractProvider) {
    this.module = module;
    this.topicRepositoryProvider = topicRepositoryProvider;
    this.analyticsManagerContractProvider = analyticsManagerContractProvider;
    this.bullhornSubscriberContractProvider = bullhornSubscriberContractProvider;
  }

  @Override
  public BullhornSyncApiContract get() {
    return providerBullhornSyncApiContract(module, topicRepositoryProvider.get(), analyticsManagerContractProvider.get(), bullhornSubscriberContractProvider.get());
  }

  public static BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory create(BullhornSubsystemApiContractModule module, Provider<TopicRepository> topicRepositoryProvider, Provider<AnalyticsManagerContract> analyticsManagerContractProvider, Provider<BullhornSubscriberContract> bullhornSubscriberContractProvider) {
    return new BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory(module, topicRepositoryProvider, analyticsManagerContractProvider, bullhornSubscriberContractProvider);
  }

  public static BullhornSyncApiContract providerBullhornSyncApiContract(BullhornSubsystemApiContractModule instance, TopicRepository topicRepository, AnalyticsManagerContract analyticsManagerContract, BullhornSubscriberContract bullhornSubscriberContract) {
    return Preconditions.checkNotNullFromProvides(instance.providerBullhornSyncApiContract(topicRepository, analyticsManagerContract, bullhornSubscriberContract));
  }
}
