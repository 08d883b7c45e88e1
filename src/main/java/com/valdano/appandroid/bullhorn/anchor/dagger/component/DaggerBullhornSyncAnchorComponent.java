/*
 * Builds the object graph that injects a BullhornSyncAnchor. The Builder collects four required
 * modules and supplies the core module itself; build checks them and hands them to the private
 * implementation, whose constructor wires factories from those modules into providers. inject
 * pulls one value per dependency and writes them into the anchor through the static setters of
 * BullhornSyncAnchor_MembersInjector. The topic and message repositories and the sync contract are
 * cached per component instance, so every anchor injected by one component shares them. The
 * storage clean-up and manifest are requested from their factories again on each injection.
 */
package com.valdano.appandroid.bullhorn.anchor.dagger.component;

import com.valdano.appandroid.baseframework.api.analytics.AnalyticsManagerContract;
import com.valdano.appandroid.bullhorn.anchor.BullhornSyncAnchor;
import com.valdano.appandroid.bullhorn.anchor.BullhornSyncAnchor_MembersInjector;
import com.valdano.appandroid.bullhorn.anchor.dagger.module.BullhornSyncAnchorModule;
import com.valdano.appandroid.bullhorn.anchor.dagger.module.BullhornSyncAnchorModule_ProvideBullhornStorageCleanUpFactory;
import com.valdano.appandroid.bullhorn.cleanUp.BullhornStorageCleanUp;
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule_ProvideAnalyticsManagerContractFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornCoreModule_ProvidePhonePeManifestFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProvideMessageRepositoryFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornRepositoryModule_ProviderTopicRepositoryFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory;
import com.valdano.appandroid.bullhorn.repository.MessageRepository;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.bullhorn.api.contract.BullhornSubscriberContract;
import com.valdano.bullhorn.api.contract.BullhornSyncApiContract;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBullhornSyncAnchorComponent {
  // Each call returns a fresh builder, and every component built has its own cached repositories
  // and sync contract.
  public static Builder builder() {
    return new Builder();
  }

  // Each setter throws at once on a null module; a module that was never set is caught only in
  // build.
  public static final class Builder {
    private BullhornSyncAnchorModule bullhornSyncAnchorModule;

    private BullhornRepositoryModule bullhornRepositoryModule;

    private BullhornDependencyModule bullhornDependencyModule;

    private BullhornSubsystemApiContractModule bullhornSubsystemApiContractModule;

    private BullhornCoreModule bullhornCoreModule;

    /**
     * Private so that builders come only from builder().
     */
    private Builder() {
    }

    public Builder bullhornSyncAnchorModule(BullhornSyncAnchorModule bullhornSyncAnchorModule) {
      this.bullhornSyncAnchorModule = Preconditions.checkNotNull(bullhornSyncAnchorModule);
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

    public Builder bullhornSubsystemApiContractModule(
        BullhornSubsystemApiContractModule bullhornSubsystemApiContractModule) {
      this.bullhornSubsystemApiContractModule = Preconditions.checkNotNull(bullhornSubsystemApiContractModule);
      return this;
    }

    /**
     * Throws if any of the four required modules was never set, before anything is constructed.
     */
    public BullhornSyncAnchorComponent build() {
      Preconditions.checkBuilderRequirement(bullhornSyncAnchorModule, BullhornSyncAnchorModule.class);
      Preconditions.checkBuilderRequirement(bullhornRepositoryModule, BullhornRepositoryModule.class);
      Preconditions.checkBuilderRequirement(bullhornDependencyModule, BullhornDependencyModule.class);
      Preconditions.checkBuilderRequirement(bullhornSubsystemApiContractModule, BullhornSubsystemApiContractModule.class);
      // The builder has no setter for this module, so the first build creates a default one and
      // later builds from the same builder reuse it.
      if (bullhornCoreModule == null) {
        this.bullhornCoreModule = new BullhornCoreModule();
      }
      return new BullhornSyncAnchorComponentImpl(bullhornSyncAnchorModule, bullhornRepositoryModule, bullhornDependencyModule, bullhornSubsystemApiContractModule, bullhornCoreModule);
    }
  }

  // Holds the wired providers for one component; its state is set in the constructor and only read
  // afterwards.
  private static final class BullhornSyncAnchorComponentImpl implements BullhornSyncAnchorComponent {
    private final BullhornSyncAnchorComponentImpl bullhornSyncAnchorComponentImpl = this;

    private Provider<TopicRepository> providerTopicRepositoryProvider;

    private Provider<MessageRepository> provideMessageRepositoryProvider;

    private Provider<AnalyticsManagerContract> provideAnalyticsManagerContractProvider;

    private Provider<BullhornSubscriberContract> provideBullhornSubscriberApiImpProvider;

    private Provider<BullhornSyncApiContract> providerBullhornSyncApiContractProvider;

    private Provider<BullhornStorageCleanUp> provideBullhornStorageCleanUpProvider;

    /**
     * Kept because injection calls the manifest factory method on this module directly instead of
     * going through a provider.
     */
    private final BullhornCoreModule bullhornCoreModule;

    private BullhornSyncAnchorComponentImpl(BullhornSyncAnchorModule bullhornSyncAnchorModuleParam,
        BullhornRepositoryModule bullhornRepositoryModuleParam,
        BullhornDependencyModule bullhornDependencyModuleParam,
        BullhornSubsystemApiContractModule bullhornSubsystemApiContractModuleParam,
        BullhornCoreModule bullhornCoreModuleParam) {

      this.bullhornCoreModule = bullhornCoreModuleParam;
      initialize(bullhornSyncAnchorModuleParam, bullhornRepositoryModuleParam, bullhornDependencyModuleParam, bullhornSubsystemApiContractModuleParam, bullhornCoreModuleParam);

    }

    /**
     * Order matters: the topic repository, analytics and subscriber providers must be assigned
     * before the sync contract factory is created, because it receives those provider objects, and
     * a field still unassigned at that point would be passed as null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final BullhornSyncAnchorModule bullhornSyncAnchorModuleParam,
        final BullhornRepositoryModule bullhornRepositoryModuleParam,
        final BullhornDependencyModule bullhornDependencyModuleParam,
        final BullhornSubsystemApiContractModule bullhornSubsystemApiContractModuleParam,
        final BullhornCoreModule bullhornCoreModuleParam) {

      // populate respective provider objects
      this.providerTopicRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProviderTopicRepositoryFactory.create(bullhornRepositoryModuleParam));
      // DoubleCheck makes the message repository get created on the first get and reused for every
      // later get on this component.
      this.provideMessageRepositoryProvider = DoubleCheck.provider(BullhornRepositoryModule_ProvideMessageRepositoryFactory.create(bullhornRepositoryModuleParam));
      // Not wrapped in DoubleCheck, so each get goes back to the core module's factory.
      this.provideAnalyticsManagerContractProvider = BullhornCoreModule_ProvideAnalyticsManagerContractFactory.create(bullhornCoreModuleParam);
      this.provideBullhornSubscriberApiImpProvider = BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory.create(bullhornDependencyModuleParam);
      // The sync contract receives the topic repository provider itself, so any topic repository
      // it obtains is the same cached instance injected into the anchor.
      this.providerBullhornSyncApiContractProvider = DoubleCheck.provider(BullhornSubsystemApiContractModule_ProviderBullhornSyncApiContractFactory.create(bullhornSubsystemApiContractModuleParam, providerTopicRepositoryProvider, provideAnalyticsManagerContractProvider, provideBullhornSubscriberApiImpProvider));
      // Uncached, so each injected anchor gets whatever the factory returns on that call.
      this.provideBullhornStorageCleanUpProvider = BullhornSyncAnchorModule_ProvideBullhornStorageCleanUpFactory.create(bullhornSyncAnchorModuleParam);

    }


    /**
     * Injecting the same anchor again overwrites all five fields; the three cached values come
     * back unchanged.
     */
    @Override
    public void inject(BullhornSyncAnchor bullhornSyncAnchor) {
      injectBullhornSyncAnchor(bullhornSyncAnchor);
    }

    private BullhornSyncAnchor injectBullhornSyncAnchor(BullhornSyncAnchor instance) {
      BullhornSyncAnchor_MembersInjector.injectTopicRepository(instance, providerTopicRepositoryProvider.get());
      BullhornSyncAnchor_MembersInjector.injectMessageRepository(instance, provideMessageRepositoryProvider.get());
      BullhornSyncAnchor_MembersInjector.injectBullhornSyncApiContract(instance, providerBullhornSyncApiContractProvider.get());
      BullhornSyncAnchor_MembersInjector.injectBullhornStorageCleanUp(instance, provideBullhornStorageCleanUpProvider.get());
      // The manifest skips the provider layer and calls the factory's static method on the stored
      // core module on each injection.
      BullhornSyncAnchor_MembersInjector.injectPhonePeManifest(instance, BullhornCoreModule_ProvidePhonePeManifestFactory.providePhonePeManifest(bullhornCoreModule));
      return instance;
    }
  }
}
