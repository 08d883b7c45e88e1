/*
 * Assigns the collaborators a ControlTopicMessageNotification uses: message and topic APIs,
 * config, message processor, Gson, control-topic repository and sync API. It does this by asking
 * each stored Provider for its object at injection time. injectMembers resolves the seven
 * providers one after another and passes each value to a static setter that writes the matching
 * field. DaggerControlTopicComponent calls the same static setters directly, using its own cached
 * providers instead of an instance of this injector.
 */
package com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor;

import com.google.gson.Gson;
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.ControlTopicMessageProcessor;
import com.valdano.appandroid.bullhorn.consumer.repository.ControlTopicRepository;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;
import com.valdano.bullhorn.api.contract.MessageProviderApiContract;
import com.valdano.bullhorn.api.contract.TopicApiContract;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ControlTopicMessageNotification_MembersInjector implements MembersInjector<ControlTopicMessageNotification> {
  private final Provider<MessageProviderApiContract> messageApiContractProvider;

  /**
   * Named coreConfig but holds a BullhornConfig, which the component supplies from its
   * provideCoreConfig binding.
   */
  private final Provider<BullhornConfig> coreConfigProvider;

  private final Provider<ControlTopicMessageProcessor> controlTopicMessageProcessorProvider;

  private final Provider<TopicApiContract> topicApiContractProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<ControlTopicRepository> controlTopicRepositoryProvider;

  private final Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider;

  /**
   * The injector keeps only Providers, so any caching of the returned objects is up to the
   * providers passed in.
   */
  public ControlTopicMessageNotification_MembersInjector(
      Provider<MessageProviderApiContract> messageApiContractProvider,
      Provider<BullhornConfig> coreConfigProvider,
      Provider<ControlTopicMessageProcessor> controlTopicMessageProcessorProvider,
      Provider<TopicApiContract> topicApiContractProvider,
      Provider<Gson> gsonProvider,
      Provider<ControlTopicRepository> controlTopicRepositoryProvider,
      Provider<BullhornSyncApiContract> bullhornSyncApiContractProvider) {
    this.messageApiContractProvider = messageApiContractProvider;
    this.coreConfigProvider = coreConfigProvider;
    this.controlTopicMessageProcessorProvider = controlTopicMessageProcessorProvider;
    this.topicApiContractProvider = topicApiContractProvider;
    this.gsonProvider = gsonProvider;
    this.controlTopicRepositoryProvider = controlTopicRepositoryProvider;
    this.bullhornSyncApiContractProvider = bullhornSyncApiContractProvider;
  }

  @Override
  public void injectMembers(ControlTopicMessageNotification instance) {
    // Each get() runs right away, so building any dependency happens during injection. If one
    // get() throws, fields set by earlier lines keep their new values and the later fields stay
    // unset.
    injectMessageApiContract(instance, messageApiContractProvider.get());
    injectCoreConfig(instance, coreConfigProvider.get());
    injectControlTopicMessageProcessor(instance, controlTopicMessageProcessorProvider.get());
    injectTopicApiContract(instance, topicApiContractProvider.get());
    injectGson(instance, gsonProvider.get());
    injectControlTopicRepository(instance, controlTopicRepositoryProvider.get());
    injectBullhornSyncApiContract(instance, bullhornSyncApiContractProvider.get());
  }

  /**
   * Plain field write with no null check, so a null argument leaves the field null. Calling it
   * again replaces the earlier value.
   */
  public static void injectMessageApiContract(ControlTopicMessageNotification instance,
      MessageProviderApiContract messageApiContract) {
    instance.messageApiContract = messageApiContract;
  }

  public static void injectCoreConfig(ControlTopicMessageNotification instance,
      BullhornConfig coreConfig) {
    instance.coreConfig = coreConfig;
  }

  public static void injectControlTopicMessageProcessor(
      ControlTopicMessageNotification instance,
      ControlTopicMessageProcessor controlTopicMessageProcessor) {
    instance.controlTopicMessageProcessor = controlTopicMessageProcessor;
  }

  public static void injectTopicApiContract(ControlTopicMessageNotification instance,
      TopicApiContract topicApiContract) {
    instance.topicApiContract = topicApiContract;
  }

  public static void injectGson(ControlTopicMessageNotification instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectControlTopicRepository(ControlTopicMessageNotification instance,
      ControlTopicRepository controlTopicRepository) {
    instance.controlTopicRepository = controlTopicRepository;
  }

  /**
   * Reached both from injectMembers here and from the component's own injection path, which passes
   * the value of its cached sync API provider.
   */
  public static void injectBullhornSyncApiContract(
      ControlTopicMessageNotification instance, BullhornSyncApiContract bullhornSyncApiContract) {
    instance.bullhornSyncApiContract = bullhornSyncApiContract;
  }
}
