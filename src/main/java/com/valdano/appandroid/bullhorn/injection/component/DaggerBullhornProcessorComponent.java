/*
 * Builds the object graph that equips TopicSyncProcessor and MessageSyncProcessor instances with
 * their serializer, configuration, repositories, change publisher, sync API contract and
 * analytics. The Builder needs three modules passed in and creates the core module itself. build
 * hands all four to a component whose initialize step turns each module factory into a provider,
 * caching most of them so one component shares one instance of each. Each inject overload reads
 * those providers and writes the results into the processor through the static setters of its
 * MembersInjector. As a result, two processors injected by the same component share the same Gson,
 * configuration and publisher.
 */
package com.valdano.appandroid.bullhorn.injection.component;

import com.google.gson.Gson;
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.appandroid.bullhorn.communicator.publisher.BullhornChangePublisher;
import com.valdano.appandroid.bullhorn.datasource.database.BullhornDatabase;
import com.valdano.appandroid.bullhorn.datasource.network.processor.MessageSyncProcessor;
import com.valdano.appandroid.bullhorn.datasource.network.processor.MessageSyncProcessor_MembersInjector;
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicSyncProcessor;
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicSyncProcessor_MembersInjector;
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule_ProvideAnalyticsManagerContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideBullhornChangePublisherFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideCoreConfigFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideGsonFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProvideBullhornDatabaseFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProvideMessageRepositoryFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProviderTopicRepositoryFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory;
import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBullhornProcessorComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private BullhornDependencyModule bullhornDependencyModule;

    private BullhornRepositoryModule bullhornRepositoryModule;

    private BullhornSubsystemApiContractModule bullhornSubsystemApiContractModule;

    /**
     * No setter exists for this field, so build always supplies a freshly constructed
     * BullhornCoreModule.
     */
    private BullhornCoreModule bullhornCoreModule;

    private Builder() {
    }

    public Builder bullhornDependencyModule(
        BullhornDependencyModule bullhornDependencyModule) {
      this.bullhornDependencyModule = Preconditions.checkNotNull(bullhornDependencyModule);
      return this;
    }

    public Builder bullhornRepositoryModule(
        BullhornRepositoryModule bullhornRepositoryModule) {
      this.bullhornRepositoryModule = Preconditions.checkNotNull(bullhornRepositoryModule);
      return this;
    }

    public Builder bullhornSubsystemApiContractModule(
        BullhornSubsystemApiContractModule bullhornSubsystemApiContractModule) {
      this.bullhornSubsystemApiContractModule = Preconditions.checkNotNull(bullhornSubsystemApiContractModule);
      return this;
    }

    public BullhornProcessorComponent build() {
      // Each of these three modules must have been set; a missing one makes build fail before any
      // component is created. The core module, by contrast, has a default.
      Preconditions.checkBuilderRequirement(bullhornDependencyModule, BullhornDependencyModule.class);
      Preconditions.checkBuilderRequirement(bullhornRepositoryModule, BullhornRepositoryModule.class);
      Preconditions.checkBuilderRequirement(bullhornSubsystemApiContractModule, BullhornSubsystemApiContractModule.class);
      if (bullhornCoreModule == null) {
        this.bullhornCoreModule = new BullhornCoreModule();
      }
      return new BullhornProcessorComponentImpl(bullhornDependencyModule, bullhornRepositoryModule, bullhornSubsystemApiContractModule, bullhornCoreModule);
    }
  }

  /**
   * Holds one provider per dependency. All of them are assigned once in initialize and never
   * changed, so the component is ready for inject calls as soon as build returns.
   */
  private static final class BullhornProcessorComponentImpl implements BullhornProcessorComponent {
    private final BullhornProcessorComponentImpl bullhornProcessorComponentImpl = this;

    /**
     * Fields whose providers are wrapped in DoubleCheck below yield one shared instance per
     * component. The analytics and subscriber providers are left unwrapped, so each get on them
     * goes back to the module.
     */
    private Provider<Gson> provideGsonProvider;

    private Provider<BullhornConfig> provideCoreConfigProvider;

    private Provider<TopicRepository> providerTopicRepositoryProvider;

    private Provider<AnalyticsManagerContract> provideAnalyticsManagerContractProvider;

    private Provider<BullhornSubscriberContract> provideBullhornSubscriberApiImpProvider;

    private Provider<BullhornSyncApiContract> providerBullhornSyncApiContractProvider;

    private Provider<BullhornChangePublisher> provideBullhornChangePublisherProvider;

    private Provider<MessageRepository> provideMessageRepositoryProvider;

    private Provider<BullhornDatabase> provideBullhornDatabaseProvider;

    private final BullhornCoreModule bullhornCoreModule;

    private BullhornProcessorComponentImpl(
        BullhornDependencyModule bullhornDependencyModuleParam,
        BullhornRepositoryModule bullhornRepositoryModuleParam,
        BullhornSubsystemApiContractModule bullhornSubsystemApiContractModuleParam,
        BullhornCoreModule bullhornCoreModuleParam) {
      this.bullhornCoreModule = bullhornCoreModuleParam;
      initialize(bullhornDependencyModuleParam, bullhornRepositoryModuleParam, bullhornSubsystemApiContractModuleParam, bullhornCoreModuleParam);

    }

    private void initialize(final BullhornDependencyModule bullhornDependencyModuleParam,
        final BullhornRepositoryModule bullhornRepositoryModuleParam,
        final BullhornSubsystemApiContractModule bullhornSubsystemApiContractModuleParam,
        final BullhornCoreModule bullhornCoreModuleParam) {
      this.provideGsonProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideGsonFactory.create(bullhornDependencyModuleParam));

      this.provideCoreConfigProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideCoreConfigFactory.create(bullhornDependencyModuleParam));

      // The topic repository, analytics and subscriber providers must be assigned before the sync
      // API contract provider below, because their current references are passed into its factory.
      // Moving that line above them would hand it nulls.
      this.providerTopicRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProviderTopicRepositoryFactory.create(bullhornRepositoryModuleParam));

      // Not wrapped in DoubleCheck, so each get builds through the core module's factory again.
      // Both the sync API contract factory and each Lazy given to a message processor draw from
      // this provider.
      this.provideAnalyticsManagerContractProvider = BullhornCoreModule_ProvideAnalyticsManagerContractFactory.create(bullhornCoreModuleParam);

      this.provideBullhornSubscriberApiImpProvider = BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory.create(bullhornDependencyModuleParam);

      // Cached, so the contract is built once per component on its first get. It receives the
      // three providers themselves rather than values, and the topic repository it can draw from
      // is the same cached one injected into topic processors.
      this.providerBullhornSyncApiContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory.create(bullhornSubsystemApiContractModuleParam, providerTopicRepositoryProvider, provideAnalyticsManagerContractProvider, provideBullhornSubscriberApiImpProvider));

      this.provideBullhornChangePublisherProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideBullhornChangePublisherFactory.create(bullhornDependencyModuleParam));

      this.provideMessageRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProvideMessageRepositoryFactory.create(bullhornRepositoryModuleParam));

      this.provideBullhornDatabaseProvider = DoubleCheck.provider(BullhornRepositoryModule_ProvideBullhornDatabaseFactory.create(bullhornRepositoryModuleParam));

    }

    @Override
    public void inject(TopicSyncProcessor topicSyncProcessor) {
      injectTopicSyncProcessor(topicSyncProcessor);

    }

    @Override
    public void inject(MessageSyncProcessor messageSyncProcessor) {
      injectMessageSyncProcessor(messageSyncProcessor);

    }

    /**
     * Fields are set in this order. Fetching the sync API contract may build its inputs on first
     * use, and a failure there leaves Gson, configuration and repository already set on the
     * processor.
     */
    private TopicSyncProcessor injectTopicSyncProcessor(TopicSyncProcessor instance) {
      TopicSyncProcessor_MembersInjector.injectGson(instance, provideGsonProvider.get());

      TopicSyncProcessor_MembersInjector.injectBullhornConfig(instance, provideCoreConfigProvider.get());

      TopicSyncProcessor_MembersInjector.injectTopicRepository(instance, providerTopicRepositoryProvider.get());

      TopicSyncProcessor_MembersInjector.injectBullhornSyncApiContract(instance, providerBullhornSyncApiContractProvider.get());

      TopicSyncProcessor_MembersInjector.injectBullhornChangePublisher(instance, provideBullhornChangePublisherProvider.get());

      return instance;
    }

    /**
     * The message processor gets the same cached Gson, configuration and publisher as topic
     * processors from this component, but its repository comes from the separate message
     * repository provider.
     */
    private MessageSyncProcessor injectMessageSyncProcessor(MessageSyncProcessor instance) {
      MessageSyncProcessor_MembersInjector.injectGson(instance, provideGsonProvider.get());

      MessageSyncProcessor_MembersInjector.injectCoreConfig(instance, provideCoreConfigProvider.get());

      MessageSyncProcessor_MembersInjector.injectMessageRepository(instance, provideMessageRepositoryProvider.get());

      MessageSyncProcessor_MembersInjector.injectBullhornChangePublisher(instance, provideBullhornChangePublisherProvider.get());

      // A new Lazy is made per injection over the unscoped analytics provider. Injecting two
      // message processors and calling get on both requests two analytics objects, one per
      // processor, while repeated gets on one processor reuse its first result.
      MessageSyncProcessor_MembersInjector.injectAnalyticsManagerContract(instance, DoubleCheck.lazy(provideAnalyticsManagerContractProvider));

      return instance;
    }

  }
}
