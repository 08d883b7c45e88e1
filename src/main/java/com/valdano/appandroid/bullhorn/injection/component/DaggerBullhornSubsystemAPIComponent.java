/*
 * Wires the subsystem API facade and the message repository to a set of API contract objects built
 * from four modules. The builder needs the contract, repository and dependency modules set before
 * build(), and the core module is created there with its no-argument constructor because the
 * builder offers no setter for it. initialize() builds a chain of providers in dependency order,
 * most of them cached so each object exists once per component. The facade then receives each
 * contract as a Lazy that builds it on first use, while the message repository receives its sync
 * contract at once.
 */
package com.valdano.appandroid.bullhorn.injection.component;

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.appandroid.bullhorn.api.BullhornSubsystemAPIProviderImp;
import com.valdano.appandroid.bullhorn.api.BullhornSubsystemAPIProviderImp_MembersInjector;
import com.valdano.appandroid.bullhorn.api.imp.BullhornResetSyncApiImp;
import com.valdano.appandroid.bullhorn.datasource.sync.poll.BullhornPollManager;
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule_ProvideAnalyticsManagerContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideBullhornPollManagerFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideCoreConfigFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideNetworkUtilFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProviderMessageDispatcherFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProviderSubsystemRegistrarFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProvideMessageRepositoryFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProviderTopicRepositoryFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProvideBullhornResetSyncApiImpFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProvideBullhornSyncPollingContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProvideBullhornTopicApiContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProvideMessageProviderApiContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProvideUploadMessageApiContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory;
import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract;
import com.valdano.appandroid.bullhorn.messageCourier.contract.SubSystemRegistrationContract;
import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.appandroid.bullhorn.repository.MessageRepository_MembersInjector;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.appandroid.genericcodeutility.util.NetworkUtil;
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;
import com.valdano.bullhorn.api.contract.BullhornSyncPollingApiContract;
import com.valdano.bullhorn.api.contract.MessageProviderApiContract;
import com.valdano.bullhorn.api.contract.TopicApiContract;
import com.valdano.bullhorn.api.contract.UploadMessageApiContact;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBullhornSubsystemAPIComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private BullhornSubsystemApiContractModule bullhornSubsystemApiContractModule;

    private BullhornRepositoryModule bullhornRepositoryModule;

    private BullhornDependencyModule bullhornDependencyModule;

    /**
     * Assigned only inside build(), which creates a default instance while this is still null.
     */
    private BullhornCoreModule bullhornCoreModule;

    private Builder() {
    }

    public Builder bullhornSubsystemApiContractModule(
        BullhornSubsystemApiContractModule bullhornSubsystemApiContractModule) {
      this.bullhornSubsystemApiContractModule = Preconditions.checkNotNull(bullhornSubsystemApiContractModule);
      return this;
    }

    public Builder bullhornRepositoryModule(BullhornRepositoryModule bullhornRepositoryModule) {
      this.bullhornRepositoryModule = Preconditions.checkNotNull(bullhornRepositoryModule);
      return this;
    }

    public Builder bullhornDependencyModule(BullhornDependencyModule bullhornDependencyModule) {
      this.bullhornDependencyModule = Preconditions.checkNotNull(bullhornDependencyModule);
      return this;
    }

    public BullhornSubsystemAPIComponent build() {
      Preconditions.checkBuilderRequirement(bullhornSubsystemApiContractModule, BullhornSubsystemApiContractModule.class);
      Preconditions.checkBuilderRequirement(bullhornRepositoryModule, BullhornRepositoryModule.class);
      Preconditions.checkBuilderRequirement(bullhornDependencyModule, BullhornDependencyModule.class);
      // The first build() on a builder creates the core module here. A second build() on the same
      // builder finds it non-null and reuses that same module instance.
      if (bullhornCoreModule == null) {
        this.bullhornCoreModule = new BullhornCoreModule();
      }
      // Modules are passed positionally, and the component keeps no field for them; the factories
      // created in initialize() are what hold each module.
      return new BullhornSubsystemAPIComponentImpl(bullhornSubsystemApiContractModule, bullhornRepositoryModule, bullhornDependencyModule, bullhornCoreModule);
    }
  }

  private static final class BullhornSubsystemAPIComponentImpl implements BullhornSubsystemAPIComponent {
    private final BullhornSubsystemAPIComponentImpl bullhornSubsystemAPIComponentImpl = this;

    /**
     * Providers wrapped in DoubleCheck hold a single instance for this component. The two assigned
     * without it, analytics and subscriber, call their module method on every get().
     */
    private Provider<MessageRepository> provideMessageRepositoryProvider;

    private Provider<BullhornConfig> provideCoreConfigProvider;

    private Provider<MessageProviderApiContract> provideMessageProviderApiContractProvider;

    private Provider<MessageDispatcherContract> providerMessageDispatcherProvider;

    private Provider<SubSystemRegistrationContract> providerSubsystemRegistrarProvider;

    private Provider<NetworkUtil> provideNetworkUtilProvider;

    private Provider<UploadMessageApiContact> provideUploadMessageApiContractProvider;

    private Provider<TopicRepository> providerTopicRepositoryProvider;

    private Provider<AnalyticsManagerContract> provideAnalyticsManagerContractProvider;

    private Provider<BullhornSubscriberContract> provideBullhornSubscriberApiImpProvider;

    private Provider<BullhornSyncApiContract> providerBullhornSyncApiContractProvider;

    private Provider<BullhornPollManager> provideBullhornPollManagerProvider;

    private Provider<BullhornSyncPollingApiContract> provideBullhornSyncPollingContractProvider;

    private Provider<BullhornResetSyncApiImp> provideBullhornResetSyncApiImpProvider;

    private Provider<TopicApiContract> provideBullhornTopicApiContractProvider;

    private BullhornSubsystemAPIComponentImpl(
        BullhornSubsystemApiContractModule bullhornSubsystemApiContractModuleParam,
        BullhornRepositoryModule bullhornRepositoryModuleParam,
        BullhornDependencyModule bullhornDependencyModuleParam,
        BullhornCoreModule bullhornCoreModuleParam) {
      initialize(bullhornSubsystemApiContractModuleParam, bullhornRepositoryModuleParam, bullhornDependencyModuleParam, bullhornCoreModuleParam);
    }

    /**
     * Assignment order matters: each create() receives the current value of the provider fields
     * passed to it, so a field must be assigned before any line that passes it in. Moving the sync
     * polling line above the poll manager line, for example, would hand that factory a null
     * provider.
     */
    private void initialize(
        final BullhornSubsystemApiContractModule bullhornSubsystemApiContractModuleParam,
        final BullhornRepositoryModule bullhornRepositoryModuleParam,
        final BullhornDependencyModule bullhornDependencyModuleParam,
        final BullhornCoreModule bullhornCoreModuleParam) {
      this.provideMessageRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProvideMessageRepositoryFactory.create(bullhornRepositoryModuleParam));
      this.provideCoreConfigProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideCoreConfigFactory.create(bullhornDependencyModuleParam));
      // Built from the cached message repository and config, so it shares those objects with
      // everything else this component builds from the same providers.
      this.provideMessageProviderApiContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProvideMessageProviderApiContractFactory.create(bullhornSubsystemApiContractModuleParam, provideMessageRepositoryProvider, provideCoreConfigProvider));
      this.providerMessageDispatcherProvider = DoubleCheck.provider(BullhornDependencyModule_ProviderMessageDispatcherFactory.create(bullhornDependencyModuleParam));
      this.providerSubsystemRegistrarProvider = DoubleCheck.provider(BullhornDependencyModule_ProviderSubsystemRegistrarFactory.create(bullhornDependencyModuleParam));
      this.provideNetworkUtilProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideNetworkUtilFactory.create(bullhornDependencyModuleParam));
      // All three dependency-module providers passed here are cached, so the dispatcher, registrar
      // and network util it gets are the component's single instances.
      this.provideUploadMessageApiContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProvideUploadMessageApiContractFactory.create(bullhornSubsystemApiContractModuleParam, providerMessageDispatcherProvider, providerSubsystemRegistrarProvider, provideNetworkUtilProvider));
      this.providerTopicRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProviderTopicRepositoryFactory.create(bullhornRepositoryModuleParam));
      // Left unwrapped: every get() on these two runs the module method again. Later requests may
      // therefore receive different objects than the sync API contract got, depending on what the
      // module returns.
      this.provideAnalyticsManagerContractProvider = BullhornCoreModule_ProvideAnalyticsManagerContractFactory.create(bullhornCoreModuleParam);
      this.provideBullhornSubscriberApiImpProvider = BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory.create(bullhornDependencyModuleParam);
      // Cached, so the analytics manager and subscriber it pulled from the unwrapped providers
      // stay fixed for this component's lifetime.
      this.providerBullhornSyncApiContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory.create(bullhornSubsystemApiContractModuleParam, providerTopicRepositoryProvider, provideAnalyticsManagerContractProvider, provideBullhornSubscriberApiImpProvider));
      // Uses the same cached topic repository as the sync, reset and topic contracts, so all four
      // are given one repository per component.
      this.provideBullhornPollManagerProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideBullhornPollManagerFactory.create(bullhornDependencyModuleParam, providerTopicRepositoryProvider));
      this.provideBullhornSyncPollingContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProvideBullhornSyncPollingContractFactory.create(bullhornSubsystemApiContractModuleParam, provideBullhornPollManagerProvider, provideCoreConfigProvider));
      // Reset takes both repositories, and because they come from the cached providers, it
      // receives the same repository objects the other contracts were given.
      this.provideBullhornResetSyncApiImpProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProvideBullhornResetSyncApiImpFactory.create(bullhornSubsystemApiContractModuleParam, provideMessageRepositoryProvider, providerTopicRepositoryProvider));
      this.provideBullhornTopicApiContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProvideBullhornTopicApiContractFactory.create(bullhornSubsystemApiContractModuleParam, providerTopicRepositoryProvider));
    }

    @Override
    public void inject(BullhornSubsystemAPIProviderImp bullhornApiProvider) {
      injectBullhornSubsystemAPIProviderImp(bullhornApiProvider);
    }

    @Override
    public void inject(MessageRepository messageRepository) {
      // Both inject overloads use one component, so a facade and a message repository injected by
      // the same instance end up with the same sync API contract.
      injectMessageRepository(messageRepository);
    }

    private BullhornSubsystemAPIProviderImp injectBullhornSubsystemAPIProviderImp(
        BullhornSubsystemAPIProviderImp instance) {
      // DoubleCheck.lazy defers construction until the facade first calls get() on the Lazy.
      // Wrapping a provider that is already a DoubleCheck returns that same object, so the facade
      // still shares the component's single instance.
      BullhornSubsystemAPIProviderImp_MembersInjector.injectMessageProviderApiContract(instance, DoubleCheck.lazy(provideMessageProviderApiContractProvider));
      BullhornSubsystemAPIProviderImp_MembersInjector.injectUploadMessageApiContract(instance, DoubleCheck.lazy(provideUploadMessageApiContractProvider));
      BullhornSubsystemAPIProviderImp_MembersInjector.injectBullhornSyncApiContract(instance, DoubleCheck.lazy(providerBullhornSyncApiContractProvider));
      BullhornSubsystemAPIProviderImp_MembersInjector.injectBullhornSyncPollingApiContract(instance, DoubleCheck.lazy(provideBullhornSyncPollingContractProvider));
      BullhornSubsystemAPIProviderImp_MembersInjector.injectBullhornResetSyncApiImp(instance, DoubleCheck.lazy(provideBullhornResetSyncApiImpProvider));
      BullhornSubsystemAPIProviderImp_MembersInjector.injectTopicApiContract(instance, DoubleCheck.lazy(provideBullhornTopicApiContractProvider));
      // The subscriber provider is unwrapped, so this Lazy gets its own cache. The facade keeps
      // the first subscriber it asks for, which need not be the object inside the sync API
      // contract.
      BullhornSubsystemAPIProviderImp_MembersInjector.injectBullhornSubscriberContract(instance, DoubleCheck.lazy(provideBullhornSubscriberApiImpProvider));
      return instance;
    }

    private MessageRepository injectMessageRepository(MessageRepository instance) {
      // Unlike the facade, the repository gets a plain get(), so injecting it builds the sync API
      // contract immediately, along with the topic repository, analytics manager and subscriber
      // that contract needs.
      MessageRepository_MembersInjector.injectBullhornSyncApiContract(instance, providerBullhornSyncApiContractProvider.get());
      return instance;
    }
  }
}
