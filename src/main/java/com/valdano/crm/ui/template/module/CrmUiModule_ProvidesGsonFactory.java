/*
 * Supplies the Gson from a CrmUiModule, either through get() on a held module or statically, and
 * throws instead of returning null if the module's providesGson gives null.
 */
package com.valdano.crm.ui.template.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CrmUiModule_ProvidesGsonFactory implements Factory<Gson> {
  private final CrmUiModule module;

  public CrmUiModule_ProvidesGsonFactory(CrmUiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return providesGson(module);
  }

  public static Gson providesGson(CrmUiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesGson());
  }
}
