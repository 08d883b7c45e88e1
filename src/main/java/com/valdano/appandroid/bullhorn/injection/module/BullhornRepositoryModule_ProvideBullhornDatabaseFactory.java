/*
 * Supplies the BullhornDatabase from BullhornRepositoryModule. The factory stores the module and
 * calls its database method each time get() runs.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.datasource.database.BullhornDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornRepositoryModule_ProvideBullhornDatabaseFactory implements Factory<BullhornDatabase> {
  private final BullhornRepositoryModule module;

  public BullhornRepositoryModule_ProvideBullhornDatabaseFactory(BullhornRepositoryModule module) {
    this.module = module;
  }

  @Override
  public BullhornDatabase get() {
    return provideBullhornDatabase(module);
  }

  public static BullhornRepositoryModule_ProvideBullhornDatabaseFactory create(
      BullhornRepositoryModule module) {
    return new BullhornRepositoryModule_ProvideBullhornDatabaseFactory(module);
  }

  /**
   * A null database from the module fails immediately with NullPointerException instead of
   * surfacing later, at first use.
   */
  public static BullhornDatabase provideBullhornDatabase(BullhornRepositoryModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBullhornDatabase());
  }
}
