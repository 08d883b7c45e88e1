/*
 * Exposes the module's CoreConfig through Dagger's Factory; the module builds the config once and
 * caches it in a static field, so repeated get calls return the same object.
 */
package com.valdano.ncore.dagger.module;

import com.valdano.ncore.preference.CoreConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoreSingletonModule_ProvideCoreConfigFactory implements Factory<CoreConfig> {
  private final CoreSingletonModule module;

  public CoreSingletonModule_ProvideCoreConfigFactory(CoreSingletonModule module) {
    this.module = module;
  }

  @Override
  public CoreConfig get() {
    return provideCoreConfig(module);
  }

  public static CoreSingletonModule_ProvideCoreConfigFactory create(CoreSingletonModule module) {
    return new CoreSingletonModule_ProvideCoreConfigFactory(module);
  }

  public static CoreConfig provideCoreConfig(CoreSingletonModule instance) {
    // The static form lets callers pass a module directly; a null config is rejected.
    return Preconditions.checkNotNullFromProvides(instance.provideCoreConfig());
  }
}
