/*
 * Exposes the module's auth SharedPreferences as a Dagger Factory: get and the static
 * provideAuthSharedPref both call the module method on every request, with no caching in this
 * class.
 */
package com.valdano.ncore.dagger.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideAuthSharedPrefFactory implements Factory<SharedPreferences> {
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideAuthSharedPrefFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return provideAuthSharedPref(module);
  }

  public static CoreSingletonModule_ProvideAuthSharedPrefFactory create(
      CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideAuthSharedPrefFactory(module);
  }

  public static SharedPreferences provideAuthSharedPref(CoreSingletonModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back null;
    // otherwise it returns that same reference.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthSharedPref());
  }
}
