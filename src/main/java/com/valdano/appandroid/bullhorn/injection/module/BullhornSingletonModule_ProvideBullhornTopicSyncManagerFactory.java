/*
 * Supplies a BullhornTopicSyncManager from BullhornSingletonModule. get() delegates to the static
 * helper, and the factory keeps no result between calls.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.datasource.sync.syncManager.BullhornTopicSyncManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornSingletonModule_ProvideBullhornTopicSyncManagerFactory implements Factory<BullhornTopicSyncManager> {
  private final BullhornSingletonModule module;

  public BullhornSingletonModule_ProvideBullhornTopicSyncManagerFactory(
      BullhornSingletonModule module) {
    this.module = module;
  }

  @Override
  public BullhornTopicSyncManager get() {
    return provideBullhornTopicSyncManager(module);
  }

  public static BullhornSingletonModule_ProvideBullhornTopicSyncManagerFactory create(
      BullhornSingletonModule module) {
    return new BullhornSingletonModule_ProvideBullhornTopicSyncManagerFactory(module);
  }

  /**
   * Calls the module and throws NullPointerException on null. This code caches nothing, so sharing
   * one manager depends on the module or an enclosing caching provider.
   */
  public static BullhornTopicSyncManager provideBullhornTopicSyncManager(
      BullhornSingletonModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBullhornTopicSyncManager());
  }
}
