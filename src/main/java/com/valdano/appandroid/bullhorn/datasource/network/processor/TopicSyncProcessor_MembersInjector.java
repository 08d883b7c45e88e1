/*
 * Sets the five dependency fields of an existing TopicSyncProcessor as a Dagger MembersInjector.
 * It keeps one provider per field. injectMembers reads each provider once per call and passes the
 * value to a static setter that assigns the processor's field directly, so the fields must be
 * visible in this package. Every dependency here, the sync API contract included, is fetched
 * eagerly at injection time, so a failure while building any of them surfaces during injection. A
 * component holding its own providers can also call the static setters alone.
 */
package com.valdano.appandroid.bullhorn.datasource.network.processor;

import com.google.gson.Gson;
import com.valdano.appandroid.bullhorn.communicator.publisher.BullhornChangePublisher;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicSyncProcessor_MembersInjector implements MembersInjector<TopicSyncProcessor> {
  private final Provider<Gson> gsonProvider;

  private final Provider<BullhornConfig> bullhornConfigProvider;

  private final Provider<TopicRepository> topicRepositoryProvider;

  private final Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider;

  private final Provider<BullhornChangePublisher> bullhornChangePublisherProvider;

  public TopicSyncProcessor_MembersInjector(Provider<Gson> gsonProvider,
      Provider<BullhornConfig> bullhornConfigProvider,
      Provider<TopicRepository> topicRepositoryProvider,
      Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider,
      Provider<BullhornChangePublisher> bullhornChangePublisherProvider) {
    this.gsonProvider = gsonProvider;
    this.bullhornConfigProvider = bullhornConfigProvider;
    this.topicRepositoryProvider = topicRepositoryProvider;
    this.bullhornSyncApiContractProvider = bullhornSyncApiContractProvider;
    this.bullhornChangePublisherProvider = bullhornChangePublisherProvider;
  }

  public static MembersInjector<TopicSyncProcessor> create(Provider<Gson> gsonProvider,
      Provider<BullhornConfig> bullhornConfigProvider,
      Provider<TopicRepository> topicRepositoryProvider,
      Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider,
      Provider<BullhornChangePublisher> bullhornChangePublisherProvider) {
    return new TopicSyncProcessor_MembersInjector(gsonProvider, bullhornConfigProvider, topicRepositoryProvider, bullhornSyncApiContractProvider, bullhornChangePublisherProvider);
  }

  /**
   * Each call invokes all five providers again, so whether the processor gets fresh or shared
   * objects depends on how each provider is scoped. A throw from one provider leaves the fields
   * assigned before it already set.
   */
  @Override
  public void injectMembers(TopicSyncProcessor instance) {
    injectGson(instance, gsonProvider.get());
    injectBullhornConfig(instance, bullhornConfigProvider.get());
    injectTopicRepository(instance, topicRepositoryProvider.get());
    injectBullhornSyncApiContract(instance, bullhornSyncApiContractProvider.get());
    injectBullhornChangePublisher(instance, bullhornChangePublisherProvider.get());
  }

  public static void injectGson(TopicSyncProcessor instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectBullhornConfig(TopicSyncProcessor instance,
      BullhornConfig bullhornConfig) {
    instance.bullhornConfig = bullhornConfig;
  }

  public static void injectTopicRepository(TopicSyncProcessor instance,
      TopicRepository topicRepository) {
    instance.topicRepository = topicRepository;
  }

  /**
   * The sync API contract is resolved like any other field. In the processor component, its
   * provider is built from the topic repository, analytics and subscriber providers, so obtaining
   * it may construct those as well.
   */
  public static void injectBullhornSyncApiContract(TopicSyncProcessor instance,
      BullhornSyncApiContract bullhornSyncApiContract) {
    instance.bullhornSyncApiContract = bullhornSyncApiContract;
  }

  public static void injectBullhornChangePublisher(TopicSyncProcessor instance,
      BullhornChangePublisher bullhornChangePublisher) {
    instance.bullhornChangePublisher = bullhornChangePublisher;
  }
}
