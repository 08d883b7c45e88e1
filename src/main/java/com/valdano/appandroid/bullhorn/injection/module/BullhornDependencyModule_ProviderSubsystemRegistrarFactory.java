/*
 * Supplies the SubSystemRegistrationContract from BullhornDependencyModule by delegating to
 * providerSubsystemRegistrar on each get(). The factory holds no other state.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.messageCourier.contract.SubSystemRegistrationContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornDependencyModule_ProviderSubsystemRegistrarFactory implements Factory<SubSystemRegistrationContract> {
  private final BullhornDependencyModule module;

  public BullhornDependencyModule_ProviderSubsystemRegistrarFactory(
      BullhornDependencyModule module) {
    this.module = module;
  }

  @Override
  public SubSystemRegistrationContract get() {
    // Each call reaches the module again, so sharing a single registrar needs the module itself or
    // a DoubleCheck-style wrapper to reuse one instance.
    return providerSubsystemRegistrar(module);
  }

  public static BullhornDependencyModule_ProviderSubsystemRegistrarFactory create(
      BullhornDependencyModule module) {
    return new BullhornDependencyModule_ProviderSubsystemRegistrarFactory(module);
  }

  public static SubSystemRegistrationContract providerSubsystemRegistrar(
      BullhornDependencyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerSubsystemRegistrar());
  }
}
