/*
 * Turns CoreSingletonModule.provideCoreDataBase into a Dagger Factory; each get makes the module
 * build a new DataBasePlugin and ask CoreDataBase.Companion.getInstance for the database.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.business.depository.core.CoreDataBase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideCoreDataBaseFactory implements Factory<CoreDataBase> {
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideCoreDataBaseFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public CoreDataBase get() {
    return provideCoreDataBase(module);
  }

  public static CoreSingletonModule_ProvideCoreDataBaseFactory create(CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideCoreDataBaseFactory(module);
  }

  public static CoreDataBase provideCoreDataBase(CoreSingletonModule instance) {
    // Throws a NullPointerException if no database object comes back.
    return Preconditions.checkNotNullFromProvides(instance.provideCoreDataBase());
  }
}
