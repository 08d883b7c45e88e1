/*
 * Fills the dependency fields of an existing MessageSyncProcessor as a Dagger MembersInjector. The
 * constructor or create stores five providers. injectMembers asks each one for a value on every
 * call and passes it to the matching static inject method, which writes straight into the
 * processor's field, so those fields must be reachable from this package. Only the analytics
 * dependency is handed over as a Lazy, so its provider is not called during injection. A component
 * can also call the static methods on their own with its own providers, without building this
 * injector.
 */
package com.valdano.appandroid.bullhorn.datasource.network.processor;

import com.google.gson.Gson;
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.appandroid.bullhorn.communicator.publisher.BullhornChangePublisher;
import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MessageSyncProcessor_MembersInjector implements MembersInjector<MessageSyncProcessor> {
  private final Provider<Gson> gsonProvider;

  private final Provider<BullhornConfig> coreConfigProvider;

  private final Provider<MessageRepository> messageRepositoryProvider;

  private final Provider<BullhornChangePublisher> bullhornChangePublisherProvider;

  private final Provider<AnalyticsManagerContract> analyticsManagerContractProvider;

  public MessageSyncProcessor_MembersInjector(Provider<Gson> gsonProvider,
      Provider<BullhornConfig> coreConfigProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<BullhornChangePublisher> bullhornChangePublisherProvider,
      Provider<AnalyticsManagerContract> analyticsManagerContractProvider) {
    this.gsonProvider = gsonProvider;
    this.coreConfigProvider = coreConfigProvider;
    this.messageRepositoryProvider = messageRepositoryProvider;
    this.bullhornChangePublisherProvider = bullhornChangePublisherProvider;
    this.analyticsManagerContractProvider = analyticsManagerContractProvider;
  }

  public static MembersInjector<MessageSyncProcessor> create(Provider<Gson> gsonProvider,
      Provider<BullhornConfig> coreConfigProvider,
      Provider<MessageRepository> messageRepositoryProvider,
      Provider<BullhornChangePublisher> bullhornChangePublisherProvider,
      Provider<AnalyticsManagerContract> analyticsManagerContractProvider) {
    return new MessageSyncProcessor_MembersInjector(gsonProvider, coreConfigProvider, messageRepositoryProvider, bullhornChangePublisherProvider, analyticsManagerContractProvider);
  }

  /**
   * Steps run in field order. If a provider throws, the fields set before it keep their new values
   * and the rest keep their old ones. Calling this again calls every eager provider again, so
   * whether the processor gets fresh or shared objects depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(MessageSyncProcessor instance) {
    injectGson(instance, gsonProvider.get());
    injectCoreConfig(instance, coreConfigProvider.get());
    injectMessageRepository(instance, messageRepositoryProvider.get());
    injectBullhornChangePublisher(instance, bullhornChangePublisherProvider.get());
    // DoubleCheck.lazy delays analyticsManagerContractProvider until the first Lazy.get(), then
    // keeps that one result for this Lazy. Each injectMembers call builds a new Lazy, so two
    // processors injected here each make their own first request.
    injectAnalyticsManagerContract(instance, DoubleCheck.lazy(analyticsManagerContractProvider));
  }

  public static void injectGson(MessageSyncProcessor instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectCoreConfig(MessageSyncProcessor instance, BullhornConfig coreConfig) {
    instance.coreConfig = coreConfig;
  }

  public static void injectMessageRepository(MessageSyncProcessor instance,
      MessageRepository messageRepository) {
    instance.messageRepository = messageRepository;
  }

  public static void injectBullhornChangePublisher(MessageSyncProcessor instance,
      BullhornChangePublisher bullhornChangePublisher) {
    instance.bullhornChangePublisher = bullhornChangePublisher;
  }

  public static void injectAnalyticsManagerContract(MessageSyncProcessor instance,
      Lazy<AnalyticsManagerContract> analyticsManagerContract) {
    instance.analyticsManagerContract = analyticsManagerContract;
  }
}
