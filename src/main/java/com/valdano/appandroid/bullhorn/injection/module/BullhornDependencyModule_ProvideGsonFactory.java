/*
 * Supplies a Gson instance from BullhornDependencyModule. Each get() calls provideGson on the
 * module again, and a null result raises NullPointerException.
 */
package com.valdano.appandroid.bullhorn.injection.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BullhornDependencyModule_ProvideGsonFactory implements Factory<Gson> {
  private final BullhornDependencyModule module;

  public BullhornDependencyModule_ProvideGsonFactory(BullhornDependencyModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // Whether callers share one Gson depends on the module or an outer caching provider, not on
    // this factory.
    return provideGson(module);
  }

  public static BullhornDependencyModule_ProvideGsonFactory create(BullhornDependencyModule module) {
    return new BullhornDependencyModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(BullhornDependencyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
