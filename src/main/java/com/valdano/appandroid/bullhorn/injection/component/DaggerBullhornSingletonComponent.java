/*
 * Supplies a topic repository with its sync manager from a single required module, through a
 * builder whose build() fails unless that module was set. The sync manager and SherlockDao
 * factories are each wrapped so the component makes at most one of each, and inject() assigns the
 * shared sync manager to every repository passed in.
 */
package com.valdano.appandroid.bullhorn.injection.component;

import com.valdano.appandroid.bullhorn.datasource.database.dao.SherlockDao;
import com.valdano.appandroid.bullhorn.datasource.sync.syncManager.BullhornTopicSyncManager;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSingletonModule;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSingletonModule_ProvideBullhornTopicSyncManagerFactory;
import com.valdano.appandroid.bullhorn.injection.module.BullhornSingletonModule_ProvideSherlockDaoFactory;
import com.valdano.appandroid.bullhorn.repository.TopicRepository;
import com.valdano.appandroid.bullhorn.repository.TopicRepository_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBullhornSingletonComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private BullhornSingletonModule bullhornSingletonModule;

    private Builder() {
    }

    public Builder bullhornSingletonModule(BullhornSingletonModule bullhornSingletonModule) {
      this.bullhornSingletonModule = Preconditions.checkNotNull(bullhornSingletonModule);
      return this;
    }

    public BullhornSingletonComponent build() {
      // Throws IllegalStateException if bullhornSingletonModule(...) was never called; a null
      // argument to that setter has already failed with NullPointerException.
      Preconditions.checkBuilderRequirement(bullhornSingletonModule, BullhornSingletonModule.class);
      return new BullhornSingletonComponentImpl(bullhornSingletonModule);
    }
  }

  private static final class BullhornSingletonComponentImpl implements BullhornSingletonComponent {
    private final BullhornSingletonComponentImpl bullhornSingletonComponentImpl = this;

    private Provider<BullhornTopicSyncManager> provideBullhornTopicSyncManagerProvider;

    private Provider<SherlockDao> provideSherlockDaoProvider;

    private BullhornSingletonComponentImpl(BullhornSingletonModule bullhornSingletonModuleParam) {
      initialize(bullhornSingletonModuleParam);
    }

    private void initialize(final BullhornSingletonModule bullhornSingletonModuleParam) {
      // One sync manager per component instance: the module method runs on the first get() and its
      // result is reused by every later injection.
      this.provideBullhornTopicSyncManagerProvider = DoubleCheck.provider(BullhornSingletonModule_ProvideBullhornTopicSyncManagerFactory.create(bullhornSingletonModuleParam));
      this.provideSherlockDaoProvider = DoubleCheck.provider(BullhornSingletonModule_ProvideSherlockDaoFactory.create(bullhornSingletonModuleParam));
    }

    @Override
    public void inject(TopicRepository topicRepository) {
      injectTopicRepository(topicRepository);
    }

    private TopicRepository injectTopicRepository(TopicRepository instance) {
      // Works on an already constructed repository and only assigns the field, so injecting the
      // same repository twice just sets the same manager again.
      TopicRepository_MembersInjector.injectBullhornTopicSyncManager(instance, provideBullhornTopicSyncManagerProvider.get());
      return instance;
    }
  }
}
