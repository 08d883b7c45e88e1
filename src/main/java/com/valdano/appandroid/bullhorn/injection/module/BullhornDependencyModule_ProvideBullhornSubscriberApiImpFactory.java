/*
 * Supplies the BullhornSubscriberContract binding by calling BullhornDependencyModule's subscriber
 * method. The factory keeps only the module and computes nothing itself, so each get() yields
 * whatever the module returns on that call.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.bullhorn.api.contract.BullhornSubscriberContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory implements Factory<BullhornSubscriberContract> {
  private final BullhornDependencyModule module;

  public BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory(
      BullhornDependencyModule module) {
    this.module = module;
  }

  @Override
  public BullhornSubscriberContract get() {
    return provideBullhornSubscriberApiImp(module);
  }

  public static BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory create(
      BullhornDependencyModule module) {
    return new BullhornDependencyModule_ProvideBullhornSubscriberApiImpFactory(module);
  }

  /**
   * A null from the module is turned into a NullPointerException here, so callers never receive
   * null.
   */
  public static BullhornSubscriberContract provideBullhornSubscriberApiImp(
      BullhornDependencyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBullhornSubscriberApiImp());
  }
}
