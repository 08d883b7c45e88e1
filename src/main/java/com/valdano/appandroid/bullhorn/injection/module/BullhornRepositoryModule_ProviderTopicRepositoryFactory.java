/*
 * Supplies the TopicRepository from BullhornRepositoryModule by calling providerTopicRepository on
 * each get(). It stores nothing but the module.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.repository.TopicRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornRepositoryModule_ProviderTopicRepositoryFactory implements Factory<TopicRepository> {
  private final BullhornRepositoryModule module;

  public BullhornRepositoryModule_ProviderTopicRepositoryFactory(BullhornRepositoryModule module) {
    this.module = module;
  }

  @Override
  public TopicRepository get() {
    return providerTopicRepository(module);
  }

  public static BullhornRepositoryModule_ProviderTopicRepositoryFactory create(
      BullhornRepositoryModule module) {
    return new BullhornRepositoryModule_ProviderTopicRepositoryFactory(module);
  }

  /**
   * A null from the module raises NullPointerException, so the repository handed to dependents is
   * always non-null.
   */
  public static TopicRepository providerTopicRepository(BullhornRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerTopicRepository());
  }
}
