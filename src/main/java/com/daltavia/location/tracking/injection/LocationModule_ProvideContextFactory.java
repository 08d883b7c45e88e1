/*
 * Exposes the module's context as a Factory. The instance get() and the static provideContext both
 * call the module on every use and throw NullPointerException if it returns null.
 */
package com.daltavia.location.tracking.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationModule_ProvideContextFactory implements Factory<Context> {
  private final LocationModule module;

  public LocationModule_ProvideContextFactory(LocationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static Context provideContext(LocationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
