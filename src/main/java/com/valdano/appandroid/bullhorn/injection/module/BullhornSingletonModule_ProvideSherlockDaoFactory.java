/*
 * Supplies a SherlockDao from BullhornSingletonModule by calling the module's provideSherlockDao
 * on each get().
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.valdano.appandroid.bullhorn.datasource.database.dao.SherlockDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornSingletonModule_ProvideSherlockDaoFactory implements Factory<SherlockDao> {
  private final BullhornSingletonModule module;

  public BullhornSingletonModule_ProvideSherlockDaoFactory(BullhornSingletonModule module) {
    this.module = module;
  }

  @Override
  public SherlockDao get() {
    // No instance is kept; each call asks the module again.
    return provideSherlockDao(module);
  }

  public static BullhornSingletonModule_ProvideSherlockDaoFactory create(
      BullhornSingletonModule module) {
    return new BullhornSingletonModule_ProvideSherlockDaoFactory(module);
  }

  /**
   * Rejects a null DAO with NullPointerException, so dependents never receive null.
   */
  public static SherlockDao provideSherlockDao(BullhornSingletonModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSherlockDao());
  }
}
