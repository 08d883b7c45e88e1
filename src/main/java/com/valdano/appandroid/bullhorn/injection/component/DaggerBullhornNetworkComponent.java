/*
 * Builds the object graph that supplies a BullhornNetworkRepository with its message and topic
 * sync processors. The Builder takes an optional BullhornNetworkModule and falls back to a default
 * instance. build returns a component whose constructor wires both module factories once. Each
 * inject call then pulls the two processors and writes them into the repository through its static
 * member setters.
 */
package com.valdano.appandroid.bullhorn.injection.component;

import com.valdano.appandroid.bullhorn.datasource.network.processor.MessageSyncProcessor;
import com.valdano.appandroid.bullhorn.datasource.network.processor.TopicSyncProcessor;
import com.valdano.appandroid.bullhorn.injection.module.BullhornNetworkModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornNetworkModule_ProvideMessageSyncProcessorFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornNetworkModule_ProvideTopicSyncProcessorFactory;
import com.valdano.appandroid.bullhorn.repository.BullhornNetworkRepository;
import com.valdano.appandroid.bullhorn.repository.BullhornNetworkRepository_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBullhornNetworkComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private BullhornNetworkModule bullhornNetworkModule;

    private Builder() {
    }

    public Builder bullhornNetworkModule(BullhornNetworkModule bullhornNetworkModule) {
      // checkNotNull rejects null here, so leaving the module unset is the only way to get the
      // default one.
      this.bullhornNetworkModule = Preconditions.checkNotNull(bullhornNetworkModule);
      return this;
    }

    public BullhornNetworkComponent build() {
      // The default module is stored in the builder, so a second build call on the same builder
      // reuses it instead of making another.
      if (bullhornNetworkModule == null) {
        this.bullhornNetworkModule = new BullhornNetworkModule();
      }
      return new BullhornNetworkComponentImpl(bullhornNetworkModule);
    }
  }

  private static final class BullhornNetworkComponentImpl implements BullhornNetworkComponent {
    private final BullhornNetworkComponentImpl bullhornNetworkComponentImpl = this;

    /**
     * Wrapped in DoubleCheck.provider, so the first get creates the processor and every later
     * repository injected by this component receives that same instance.
     */
    private Provider<MessageSyncProcessor> provideMessageSyncProcessorProvider;

    private Provider<TopicSyncProcessor> provideTopicSyncProcessorProvider;

    private BullhornNetworkComponentImpl(BullhornNetworkModule bullhornNetworkModuleParam) {

      initialize(bullhornNetworkModuleParam);

    }

    private void initialize(final BullhornNetworkModule bullhornNetworkModuleParam) {
      this.provideMessageSyncProcessorProvider = DoubleCheck.provider(BullhornNetworkModule_ProvideMessageSyncProcessorFactory.create(bullhornNetworkModuleParam));

      this.provideTopicSyncProcessorProvider = DoubleCheck.provider(BullhornNetworkModule_ProvideTopicSyncProcessorFactory.create(bullhornNetworkModuleParam));

    }

    /**
     * The component keeps no reference to the repository. Calling inject again, on it or on
     * another repository, assigns the same two cached processors.
     */
    @Override
    public void inject(BullhornNetworkRepository bullhornNetworkRepository) {
      injectBullhornNetworkRepository(bullhornNetworkRepository);

    }

    private BullhornNetworkRepository injectBullhornNetworkRepository(
        BullhornNetworkRepository instance) {
      BullhornNetworkRepository_MembersInjector.injectMessageSyncProcessor(instance, provideMessageSyncProcessorProvider.get());

      BullhornNetworkRepository_MembersInjector.injectTopicSyncProcessor(instance, provideTopicSyncProcessorProvider.get());

      return instance;
    }

  }
}
