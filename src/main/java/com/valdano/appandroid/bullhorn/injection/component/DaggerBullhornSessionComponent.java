/*
 * Builds the Dagger object graph for a login state manager from three modules supplied through a
 * builder, then fills that manager's fields on request. The builder must receive every module
 * before build(), which fails otherwise. The resulting component wraps each repository and config
 * factory so it makes one instance per component, and inject() hands those same instances to every
 * manager passed to it. The dependency module is kept past construction because the subscriber is
 * requested from it again on each injection.
 */
package com.valdano.appandroid.bullhorn.injection.component;

import com.valdano.appandroid.bullhorn.consumer.dagger.module.ControlTopicModule;
import com.valdano.appandroid.bullhorn.consumer.dagger.module.ControlTopicModule_ProvideControlTopicRepositoryFactory;
import com.valdano.appandroid.bullhorn.consumer.repository.ControlTopicRepository;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideCoreConfigFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProvideMessageRepositoryFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProviderTopicRepositoryFactory;
import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.appandroid.bullhorn.sessoin.BullhornLoginStateManager;
import com.valdano.appandroid.bullhorn.sessoin.BullhornLoginStateManager_MembersInjector;
import com.valdano.bullhorn.api.datasource.config.BullhornConfig;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBullhornSessionComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private BullhornRepositoryModule bullhornRepositoryModule;

    private BullhornDependencyModule bullhornDependencyModule;

    private ControlTopicModule controlTopicModule;

    private Builder() {
    }

    public Builder bullhornRepositoryModule(BullhornRepositoryModule bullhornRepositoryModule) {
      // checkNotNull throws NullPointerException at the setter, so a null module is rejected here
      // rather than at build().
      this.bullhornRepositoryModule = Preconditions.checkNotNull(bullhornRepositoryModule);
      return this;
    }

    public Builder bullhornDependencyModule(BullhornDependencyModule bullhornDependencyModule) {
      this.bullhornDependencyModule = Preconditions.checkNotNull(bullhornDependencyModule);
      return this;
    }

    public Builder controlTopicModule(ControlTopicModule controlTopicModule) {
      this.controlTopicModule = Preconditions.checkNotNull(controlTopicModule);
      return this;
    }

    public BullhornSessionComponent build() {
      // All three modules are required: checkBuilderRequirement throws IllegalStateException
      // naming the first module class whose setter was never called, and nothing is built.
      Preconditions.checkBuilderRequirement(bullhornRepositoryModule, BullhornRepositoryModule.class);
      Preconditions.checkBuilderRequirement(bullhornDependencyModule, BullhornDependencyModule.class);
      Preconditions.checkBuilderRequirement(controlTopicModule, ControlTopicModule.class);
      // Each build() call yields a new component, so the cached repositories below are shared
      // within one component instance, not across components.
      return new BullhornSessionComponentImpl(bullhornRepositoryModule, bullhornDependencyModule, controlTopicModule);
    }
  }

  private static final class BullhornSessionComponentImpl implements BullhornSessionComponent {
    private final BullhornSessionComponentImpl bullhornSessionComponentImpl = this;

    private Provider<TopicRepository> providerTopicRepositoryProvider;

    private Provider<MessageRepository> provideMessageRepositoryProvider;

    private Provider<ControlTopicRepository> provideControlTopicRepositoryProvider;

    private Provider<BullhornConfig> provideCoreConfigProvider;

    private final BullhornDependencyModule bullhornDependencyModule;

    private BullhornSessionComponentImpl(BullhornRepositoryModule bullhornRepositoryModuleParam,
        BullhornDependencyModule bullhornDependencyModuleParam,
        ControlTopicModule controlTopicModuleParam) {
      // Held as a field because the subscriber lookup in the injection method reads this module
      // after initialize() returns.
      this.bullhornDependencyModule = bullhornDependencyModuleParam;
      initialize(bullhornRepositoryModuleParam, bullhornDependencyModuleParam, controlTopicModuleParam);
    }

    private void initialize(final BullhornRepositoryModule bullhornRepositoryModuleParam,
        final BullhornDependencyModule bullhornDependencyModuleParam,
        final ControlTopicModule controlTopicModuleParam) {
      // DoubleCheck memoizes the factory: the first get() calls the module method under a lock and
      // every later get() returns that same object, so repeated inject() calls share one
      // TopicRepository.
      this.providerTopicRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProviderTopicRepositoryFactory.create(bullhornRepositoryModuleParam));
      this.provideMessageRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProvideMessageRepositoryFactory.create(bullhornRepositoryModuleParam));
      this.provideControlTopicRepositoryProvider = DoubleCheck.provider(ControlTopicModule_ProvideControlTopicRepositoryFactory.create(controlTopicModuleParam));
      this.provideCoreConfigProvider = DoubleCheck.provider(BullhornDependencyModule_ProvideCoreConfigFactory.create(bullhornDependencyModuleParam));
    }

    @Override
    public void inject(BullhornLoginStateManager bullhornSessionManager) {
      injectBullhornLoginStateManager(bullhornSessionManager);
    }

    private BullhornLoginStateManager injectBullhornLoginStateManager(
        BullhornLoginStateManager instance) {
      // The get() calls happen at injection time, so the first inject() is where these module
      // methods actually run. If one of them throws, the fields assigned on earlier lines stay
      // set.
      BullhornLoginStateManager_MembersInjector.injectTopicRepository(instance, providerTopicRepositoryProvider.get());
      BullhornLoginStateManager_MembersInjector.injectMessageRepository(instance, provideMessageRepositoryProvider.get());
      BullhornLoginStateManager_MembersInjector.injectControlTOpiRepository(instance, provideControlTopicRepositoryProvider.get());
      BullhornLoginStateManager_MembersInjector.injectBullhornConfig(instance, provideCoreConfigProvider.get());
      // Unlike the four fields above, the subscriber goes through no cached provider: the module
      // method is called again for each injected manager, so whether two managers share a
      // subscriber depends on what that method returns.
      BullhornLoginStateManager_MembersInjector.injectBullhornSubscriber(instance, BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory.provideBullhornSubscriberApiImp(bullhornDependencyModule));
      return instance;
    }
  }
}
