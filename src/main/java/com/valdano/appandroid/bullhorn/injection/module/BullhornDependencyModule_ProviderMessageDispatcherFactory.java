/*
 * Supplies the MessageDispatcherContract binding by calling BullhornDependencyModule's
 * providerMessageDispatcher on every get(), with no stored result.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.messageCourier.contract.MessageDispatcherContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornDependencyModule_ProviderMessageDispatcherFactory implements Factory<MessageDispatcherContract> {
  private final BullhornDependencyModule module;

  public BullhornDependencyModule_ProviderMessageDispatcherFactory(BullhornDependencyModule module) {
    this.module = module;
  }

  @Override
  public MessageDispatcherContract get() {
    return providerMessageDispatcher(module);
  }

  /**
   * Equivalent to the constructor; both only store the module reference.
   */
  public static BullhornDependencyModule_ProviderMessageDispatcherFactory create(
      BullhornDependencyModule module) {
    return new BullhornDependencyModule_ProviderMessageDispatcherFactory(module);
  }

  /**
   * A null return from the module is reported as NullPointerException rather than passed on to the
   * object being injected.
   */
  public static MessageDispatcherContract providerMessageDispatcher(BullhornDependencyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerMessageDispatcher());
  }
}
