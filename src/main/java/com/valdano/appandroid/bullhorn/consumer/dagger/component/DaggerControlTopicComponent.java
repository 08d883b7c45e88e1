/*
 * Builds the object graph behind ControlTopicComponent and uses it to fill the fields of the two
 * notification types. Builder collects five modules, four of which must be set before build().
 * build() passes them to ControlTopicComponentImpl, whose initialize() turns module methods into
 * Providers. Most of these are wrapped in DoubleCheck, so each such binding is created once per
 * component. The two inject methods then read those providers and hand the values to the static
 * setters of each type's members injector. Objects are shared only within one component instance:
 * two builds give two separate caches.
 */
package com.valdano.appandroid.bullhorn.consumer.dagger.component;

import com.google.gson.Gson;
import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.ControlTopicMessageProcessor;
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicMessageNotification;
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicMessageNotification_MembersInjector;
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicSyncNotification;
import com.valdano.appandroid.bullhorn.consumer.controlTopicConsumer.anchor.ControlTopicSyncNotification_MembersInjector;
import com.valdano.appandroid.bullhorn.consumer.dagger.module.ControlTopicModule;
import com.valdano.appandroid.bullhorn.consumer.dagger.module.ControlTopicModule_ProvideControlTopicMessageNotificationFactory;
import com.valdano.appandroid.bullhorn.consumer.dagger.module.ControlTopicModule_ProvideControlTopicRepositoryFactory;
import com.valdano.appandroid.bullhorn.consumer.repository.ControlTopicRepository;
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule_ProvideAnalyticsManagerContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideControlTopicMessageProcessorFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideCoreConfigFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideGsonFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProvideMessageRepositoryFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProviderTopicRepositoryFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProvideBullhornTopicApiContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProvideMessageProviderApiContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory;
import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;
import com.valdano.bullhorn.api.contract.MessageProviderApiContract;
import com.valdano.bullhorn.api.contract.TopicApiContract;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerControlTopicComponent {
  /**
   * Returns a new Builder on each call, so two builders never share module fields.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the provider fields, which are set only in initialize() during construction and are read
   * afterwards by the inject methods.
   */
  private static final class ControlTopicComponentImpl implements ControlTopicComponent {
    private final ControlTopicComponentImpl controlTopicComponentImpl = this;

    private Provider<MessageRepository> provideMessageRepositoryProvider;

    private Provider<BullhornConfig> provideCoreConfigProvider;

    private Provider<MessageProviderApiContract> provideMessageProviderApiContractProvider;

    private Provider<ControlTopicMessageProcessor> provideControlTopicMessageProcessorProvider;

    private Provider<TopicApiContract> provideBullhornTopicApiContractProvider;

    private Provider<TopicRepository> providerTopicRepositoryProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<ControlTopicRepository> provideControlTopicRepositoryProvider;

    private Provider<AnalyticsManagerContract> provideAnalyticsManagerContractProvider;

    private Provider<BullhornSubscriberContract> provideBullhornSubscriberApiImpProvider;

    private Provider<BullhornSyncApiContract> providerBullhornSyncApiContractProvider;

    private Provider<ControlTopicMessageNotification> provideControlTopicMessageNotificationProvider;

    /**
     * Only delegates to initialize(). No provider's get() is called here, so nothing in the graph
     * is built until an inject method runs.
     */
    private ControlTopicComponentImpl(
        BullhornSubsystemApiContractModule bullhornSubsystemApiContractModuleParam,
        BullhornRepositoryModule bullhornRepositoryModuleParam,
        BullhornDependencyModule bullhornDependencyModuleParam,
        BullhornCoreModule bullhornCoreModuleParam,
        ControlTopicModule controlTopicModuleParam) {

      initialize(bullhornSubsystemApiContractModuleParam, bullhornRepositoryModuleParam, bullhornDependencyModuleParam, bullhornCoreModuleParam, controlTopicModuleParam);

    }

    /**
     * Assignment order matters. A factory's create() receives the current value of the provider
     * fields passed to it, so any field used as an argument must be assigned earlier, or the
     * factory would be handed null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(
        final BullhornSubsystemApiContractModule bullhornSubsystemApiContractModuleParam,
        final BullhornRepositoryModule bullhornRepositoryModuleParam,
        final BullhornDependencyModule bullhornDependencyModuleParam,
        final BullhornCoreModule bullhornCoreModuleParam,
        final ControlTopicModule controlTopicModuleParam) {

      this.provideMessageRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProvideMessageRepositoryFactory.create(bullhornRepositoryModuleParam));

      this.provideCoreConfigProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideCoreConfigFactory.create(bullhornDependencyModuleParam));

      // Takes the two providers assigned just above. DoubleCheck makes the first get() build the
      // API, and later calls return that same object.
      this.provideMessageProviderApiContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProvideMessageProviderApiContractFactory.create(bullhornSubsystemApiContractModuleParam, provideMessageRepositoryProvider, provideCoreConfigProvider));

      this.provideControlTopicMessageProcessorProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideControlTopicMessageProcessorFactory.create(bullhornDependencyModuleParam));

      // The topic repository provider is shared by the topic API on the next line and by the sync
      // API below, so both draw on the same cached TopicRepository within this component.
      this.providerTopicRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProviderTopicRepositoryFactory.create(bullhornRepositoryModuleParam));

      this.provideBullhornTopicApiContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProvideBullhornTopicApiContractFactory.create(bullhornSubsystemApiContractModuleParam, providerTopicRepositoryProvider));

      // Gson is cached per component, so every ControlTopicMessageNotification injected through
      // one component receives the same Gson object.
      this.provideGsonProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideGsonFactory.create(bullhornDependencyModuleParam));

      this.provideControlTopicRepositoryProvider = DoubleCheck.provider(ControlTopicModule_ProvideControlTopicRepositoryFactory.create(controlTopicModuleParam));

      // The analytics and subscriber providers are not wrapped in DoubleCheck, so each get() on
      // them calls the module method again. Within this class they are read only by the sync API
      // factory.
      this.provideAnalyticsManagerContractProvider = BullhornCoreModule_ProvideAnalyticsManagerContractFactory.create(bullhornCoreModuleParam);

      this.provideBullhornSubscriberApiImpProvider = BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory.create(bullhornDependencyModuleParam);

      // The sync API is cached here even though two of its inputs are not, so both notification
      // types injected through one component receive one shared sync API instance.
      this.providerBullhornSyncApiContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory.create(bullhornSubsystemApiContractModuleParam, providerTopicRepositoryProvider, provideAnalyticsManagerContractProvider, provideBullhornSubscriberApiImpProvider));

      this.provideControlTopicMessageNotificationProvider = DoubleCheck.provider(ControlTopicModule_ProvideControlTopicMessageNotificationFactory.create(controlTopicModuleParam));
    }

    @Override
    public void inject(ControlTopicMessageNotification controlTopicMessageNotification) {
      injectControlTopicMessageNotification(controlTopicMessageNotification);
    }

    @Override
    public void inject(ControlTopicSyncNotification controlTopicSyncNotification) {
      injectControlTopicSyncNotification(controlTopicSyncNotification);
    }

    /**
     * The first injection can trigger construction of every cached object these providers need,
     * and later injections reuse them. Each setter writes one field, in the same order as the
     * members injector's injectMembers.
     */
    private ControlTopicMessageNotification injectControlTopicMessageNotification(
        ControlTopicMessageNotification instance) {
      ControlTopicMessageNotification_MembersInjector.injectMessageApiContract(instance, provideMessageProviderApiContractProvider.get());
      ControlTopicMessageNotification_MembersInjector.injectCoreConfig(instance, provideCoreConfigProvider.get());
      ControlTopicMessageNotification_MembersInjector.injectControlTopicMessageProcessor(instance, provideControlTopicMessageProcessorProvider.get());
      ControlTopicMessageNotification_MembersInjector.injectTopicApiContract(instance, provideBullhornTopicApiContractProvider.get());
      ControlTopicMessageNotification_MembersInjector.injectGson(instance, provideGsonProvider.get());
      ControlTopicMessageNotification_MembersInjector.injectControlTopicRepository(instance, provideControlTopicRepositoryProvider.get());
      ControlTopicMessageNotification_MembersInjector.injectBullhornSyncApiContract(instance, providerBullhornSyncApiContractProvider.get());
      return instance;
    }

    /**
     * Reads only the sync API provider, so the message-side bindings stay unbuilt unless the sync
     * API factory asks for them.
     */
    private ControlTopicSyncNotification injectControlTopicSyncNotification(
        ControlTopicSyncNotification instance) {
      ControlTopicSyncNotification_MembersInjector.injectBullhornSyncApiContract(instance, providerBullhornSyncApiContractProvider.get());
      return instance;
    }
  }

  /**
   * Each setter rejects null with a NullPointerException, replaces any module set before, and
   * returns the builder for chaining.
   */
  public static final class Builder {
    private BullhornSubsystemApiContractModule bullhornSubsystemApiContractModule;

    private BullhornRepositoryModule bullhornRepositoryModule;

    private BullhornDependencyModule bullhornDependencyModule;

    private BullhornCoreModule bullhornCoreModule;

    private ControlTopicModule controlTopicModule;

    /**
     * Private, so a Builder is obtained only through builder().
     */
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

    public Builder bullhornCoreModule(BullhornCoreModule bullhornCoreModule) {
      this.bullhornCoreModule = Preconditions.checkNotNull(bullhornCoreModule);
      return this;
    }

    public Builder controlTopicModule(ControlTopicModule controlTopicModule) {
      this.controlTopicModule = Preconditions.checkNotNull(controlTopicModule);
      return this;
    }

    public ControlTopicComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the module class when that
      // required module was never set.
      Preconditions.checkBuilderRequirement(bullhornSubsystemApiContractModule, BullhornSubsystemApiContractModule.class);
      Preconditions.checkBuilderRequirement(bullhornRepositoryModule, BullhornRepositoryModule.class);
      Preconditions.checkBuilderRequirement(bullhornDependencyModule, BullhornDependencyModule.class);
      // Only the core module is optional. When it is unset, a default is created and stored in the
      // builder, so a second build() reuses that module object but still gets a new component with
      // its own caches.
      if (bullhornCoreModule == null) {
        this.bullhornCoreModule = new BullhornCoreModule();
      }
      Preconditions.checkBuilderRequirement(controlTopicModule, ControlTopicModule.class);
      return new ControlTopicComponentImpl(bullhornSubsystemApiContractModule, bullhornRepositoryModule, bullhornDependencyModule, bullhornCoreModule, controlTopicModule);
    }
  }
}
