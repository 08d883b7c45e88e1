/*
 * Supplies a BullhornChangePublisher to the graph by delegating to BullhornDependencyModule. Each
 * get() runs the module method again, so reuse of one publisher depends on the module or on a
 * caching wrapper such as DoubleCheck.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.communicator.publisher.BullhornChangePublisher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornDependencyModule_ProvideBullhornChangePublisherFactory implements Factory<BullhornChangePublisher> {
  private final BullhornDependencyModule module;

  public BullhornDependencyModule_ProvideBullhornChangePublisherFactory(
      BullhornDependencyModule module) {
    this.module = module;
  }

  @Override
  public BullhornChangePublisher get() {
    return provideBullhornChangePublisher(module);
  }

  public static BullhornDependencyModule_ProvideBullhornChangePublisherFactory create(
      BullhornDependencyModule module) {
    return new BullhornDependencyModule_ProvideBullhornChangePublisherFactory(module);
  }

  /**
   * Static form usable without a factory instance; a null from the module becomes a
   * NullPointerException.
   */
  public static BullhornChangePublisher provideBullhornChangePublisher(
      BullhornDependencyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBullhornChangePublisher());
  }
}
