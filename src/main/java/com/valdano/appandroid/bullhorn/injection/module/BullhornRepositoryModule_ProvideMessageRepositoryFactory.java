/*
 * Supplies a MessageRepository from BullhornRepositoryModule, forwarding each get() to the module
 * without caching.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.repository.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornRepositoryModule_ProvideMessageRepositoryFactory implements Factory<MessageRepository> {
  private final BullhornRepositoryModule module;

  public BullhornRepositoryModule_ProvideMessageRepositoryFactory(BullhornRepositoryModule module) {
    this.module = module;
  }

  @Override
  public MessageRepository get() {
    // The same module is used on every call, but the repository returned need not be the same
    // object.
    return provideMessageRepository(module);
  }

  public static BullhornRepositoryModule_ProvideMessageRepositoryFactory create(
      BullhornRepositoryModule module) {
    return new BullhornRepositoryModule_ProvideMessageRepositoryFactory(module);
  }

  /**
   * Throws NullPointerException when the module returns null. It can be called statically by a
   * component that holds the module directly.
   */
  public static MessageRepository provideMessageRepository(BullhornRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMessageRepository());
  }
}
