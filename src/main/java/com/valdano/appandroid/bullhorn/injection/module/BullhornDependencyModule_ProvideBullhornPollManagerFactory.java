/*
 * Supplies a BullhornPollManager that BullhornDependencyModule builds from a TopicRepository. The
 * repository arrives through a Provider, so it is resolved only when get() runs, not when the
 * factory is created. A null result from the module raises NullPointerException.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.datasource.sync.poll.BullhornPollManager;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BullhornDependencyModule_ProvideBullhornPollManagerFactory implements Factory<BullhornPollManager> {
  private final BullhornDependencyModule module;

  private final Provider<TopicRepository> topicRepositoryProvider;

  public BullhornDependencyModule_ProvideBullhornPollManagerFactory(
      BullhornDependencyModule module, Provider<TopicRepository> topicRepositoryProvider) {
    this.module = module;
    this.topicRepositoryProvider = topicRepositoryProvider;
  }

  @Override
  public BullhornPollManager get() {
    // Asks the provider for a repository on every call. Whether that is a new or a shared instance
    // depends on how that provider is scoped, not on this factory.
    return provideBullhornPollManager(module, topicRepositoryProvider.get());
  }

  public static BullhornDependencyModule_ProvideBullhornPollManagerFactory create(
      BullhornDependencyModule module, Provider<TopicRepository> topicRepositoryProvider) {
    return new BullhornDependencyModule_ProvideBullhornPollManagerFactory(module, topicRepositoryProvider);
  }

  public static BullhornPollManager provideBullhornPollManager(BullhornDependencyModule instance,
      TopicRepository topicRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideBullhornPollManager(topicRepository));
  }
}
